package com.evdevan.comm.utils;

import static org.junit.Assert.assertEquals;

import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.utils.language.LanguageTransferUtils;
import com.evdevan.comm.utils.language.LanguageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app language: requests carry it from the first one built at start, and a change of
 * language reaches requests and the translated texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LanguageTest {

    @After
    public void followTheSystemAgain() {
        LanguageUtil.getInstance().updateLanguage(0);
        LanguageTransferUtils.changeSkinUtils = null;
    }

    @Test
    public void requestsBuiltAtStartCarryTheSystemLanguage() {
        // No activity has attached yet: the application set the language context itself.
        assertEquals("en", new RequestSmart().m_lang);
        assertEquals(1, LanguageUtil.getInstance().getLanguageType());
    }

    @Test
    public void chosenLanguageReachesRequestsAndTexts() {
        LanguageUtil.getInstance().updateLanguage(3);
        LanguageTransferUtils.changeSkinUtils = null;
        assertEquals("cht", new RequestSmart().m_lang);
        assertEquals("cht", LanguageUtil.getLang());
        assertEquals("億", LanguageTransferUtils.getInstance().BASE_BILION);

        LanguageUtil.getInstance().updateLanguage(2);
        LanguageTransferUtils.changeSkinUtils = null;
        assertEquals("chs", new RequestSmart().m_lang);
        assertEquals("万", LanguageTransferUtils.getInstance().BASE_MILION);
    }

    @Test
    @Config(qualifiers = "b+zh+Hans+CN")
    public void simplifiedChineseSystemWithItsScriptGivesSimplified() {
        assertEquals("chs", LanguageUtil.getLang());
    }
}

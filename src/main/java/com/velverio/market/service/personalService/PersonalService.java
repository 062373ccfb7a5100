/*
 * Sends personal-account requests: changing the server-side language, requesting a captcha code
 * for a phone number, and uploading a bitmap to get a share address. The first two post a JSON
 * body built with beanToJson. getShareUrl is static; it stores the bitmap as a JPEG on external
 * storage and posts it as a multipart file with title and type. changeUserLanguage uses the JYB
 * server from mServerM, while the other two take the price server from ServerManager. Results and
 * failures reach the caller only through the callback.
 */
package com.velverio.market.service.personalService;

import android.graphics.Bitmap;
import android.os.Environment;

import com.evdevan.comm.http.BaseCallBack;
import com.evdevan.comm.http.BaseResponseBean;
import com.evdevan.comm.http.UrlBuilder;
import com.evdevan.comm.service.base.BaseService;
import com.evdevan.comm.service.base.RequestSmart;
import com.evdevan.comm.utils.LogUtil;
import com.evdevan.comm.utils.PesudoID;
import com.evdevan.comm.utils.image.JImageUtil;
import com.evdevan.comm.utils.shareprefe.ServerManager;
import com.velverio.market.service.home.response.ResponseShareUrl;
import com.velverio.market.service.personalService.request.RequestCaptheCode;
import com.velverio.market.service.personalService.request.RequestUserLanguage;
import com.velverio.market.service.personalService.response.ResponseUserLanguage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人员信息接口
 */

public class PersonalService extends BaseService {
    private static PersonalService personalService=new PersonalService();

    private String url;

    private PersonalService() { }

    public static PersonalService getInstance(){
        if(personalService==null){
            personalService=new PersonalService();
        }
        return personalService;
    }
    /**
     * 修改服务器语言切换
     */
    public void changeUserLanguage(RequestSmart param,String language,BaseCallBack<ResponseUserLanguage> call){
        String url=new UrlBuilder().setHost(mServerM.getJYBServer()).setPath("/jybapp/user/ChangeLanguage").append(param).build();
        RequestUserLanguage r=new RequestUserLanguage(language);
       OkHttpUtils.postString().url(url).content(beanToJson(r)).build().execute(call);
    }

    /**
     * 获取验证码
     */
    public void  getCaptheCode (RequestSmart param,String mobilePhone,BaseCallBack<BaseResponseBean> call){

        String url=new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath("/jybapp/SendMsgService/GetCaptcheCode").append(param).build();
        // Sends a pseudo-unique device ID with the phone number, taken from PesudoID at call time.
        RequestCaptheCode r=new RequestCaptheCode(mobilePhone, PesudoID.getInstace().getPesudoUniqueID());
        OkHttpUtils.postString().url(url).content(beanToJson(r)).build().execute(call);
    }

    /**
     * 获取分享图片地址
     */
    public static void getShareUrl(RequestSmart param, Bitmap bitmap, String title, String type, BaseCallBack<ResponseShareUrl> call){
        // Static. Writes the bitmap to one fixed file, then uploads it. When writing fails the
        // callback gets the failure and nothing is uploaded.
        File file = null;
        try{
            // Creates the whole directory chain under external storage when absent; the same path
            // is reused for the file below.
            File datafolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + JImageUtil.adress);
            if(!datafolder.exists()){
                datafolder.mkdirs();
            }
            // The file name is fixed, so each call overwrites the previous share image.
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + JImageUtil.adress, "getshareurl" + ".jpg");
            if(!file.exists()){
                try {
                    // A failure here is only printed. The FileOutputStream below then tries to
                    // create the file itself and reports its own IOException.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BufferedOutputStream bos;
            try
            {
                // Opening truncates any earlier contents, so no bytes of an older image remain.
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 100 is the JPEG maximum. A null bitmap throws here. The outer catch
                // handles it and reports the failure instead of uploading.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } finally {
                    // Closing in finally releases the file even when compress or flush throws.
                    bos.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // onError gets a null call and id 0, since no request was made.
                call.onError(null, e, 0);
                return;
            }
        }catch(Exception e){
            e.printStackTrace();
            call.onError(null, e, 0);
            return;
        }
        String url = new UrlBuilder().setHost(ServerManager.getInstance().getPriceServer()).setPath("/jybapp/h5service/share").append(param).build();
        LogUtil.e("分享请求url", url);

        // The file is non-null here, because every path that fails to set or write it returns
        // early. The multipart part is named file.
        OkHttpUtils.post().addFile("file","getshareurl.jpg",file).url(url).addParams("title",title).addParams("type",type).build().execute(call);
    }
}

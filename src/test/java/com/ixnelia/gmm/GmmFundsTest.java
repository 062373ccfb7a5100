package com.ixnelia.gmm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelia.gmm.model.BankRecord;
import com.ixnelia.gmm.ui.GMM_DepositActivity;
import com.velverio.market.module.base.ui.HomeAndNewsTabsTest;
import com.velverio.market.module.base.ui.ShellTestApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deposit: the home grid's deposit cell, the deposit screen with a proof photo from the camera, sent for approval.
 * The screen shows the photo from its file, which only the native graphics decode (the default ones have no file decoder).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GmmFundsTest extends GmmTestSupport {

	@Test
	public void depositWithProofIsRecordedForApproval() throws Exception {
		final GMM_DepositActivity screen = Robolectric.buildActivity(GMM_DepositActivity.class, homeCell(tradeTab().get(), "Deposit")).setup().get();
		await(() -> ((TextView) screen.findViewById(R.id.tv_select_bank_id)).getText().length() > 0);

		// the proof: the grid's add cell, the camera (the user allows storage and camera), a photo taken
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		RecyclerView photos = (RecyclerView) screen.findViewById(R.id.recycler_view);
		ShellTestApp.texts(screen.getWindow().getDecorView()); // laid out on a phone-sized screen
		photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_album_content_image).performClick();
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.gmm_take_photo);
		Intent album = next(screen);
		Activity camera = Robolectric.buildActivity(Class.forName(album.getComponent().getClassName()).asSubclass(Activity.class), album)
				.setup().get();
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		try (OutputStream out = camera.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			ImageIO.write(photo, "jpg", out);
		}
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		await(() -> photos.getAdapter().getItemCount() == 2);

		screen.findViewById(R.id.tv_date).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the picker shows as its fragment is added
		Dialog picker = ShadowDialog.getLatestDialog();
		HomeAndNewsTabsTest.cell(picker.getWindow().getDecorView(), screen.getString(R.string.gmm_commit)).performClick();
		((EditText) screen.findViewById(R.id.et_deposit_cash)).setText("5000");
		((EditText) screen.findViewById(R.id.et_remark)).setText("工资");
		screen.findViewById(R.id.bt_confirm).performClick();
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.gmm_confirm);
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfin) != null);

		List<BankRecord> records = session.queryCashIo(today(), today()).bankRecordInfos;
		assertEquals(1, records.size());
		assertEquals("1", records.get(0).cash_io_type);
		assertEquals("5000", records.get(0).occur_balance);
		assertEquals("工资", records.get(0).remark); // sent and read back in gbk
	}
}

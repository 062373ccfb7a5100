/*
 * Runs the deposit form. The user picks a currency, a deposit type, a bank account and a date,
 * enters an amount, an optional order id and a remark, and attaches receipt images. onCreate binds
 * the views, fills defaults from resource arrays and starts a background bank query; its result is
 * filtered by the selected currency, as is every later currency change. The photo grid shows
 * selectedPhotos: the checked AlbumFile entries, followed by one unchecked placeholder while fewer
 * than three are checked. The album, gallery, camera and delete paths all rebuild the list that
 * way. Confirm runs checkAndUploadPhotos, which validates and Base64-encodes each image, then
 * submitDeposit, whose confirmation dialog starts uploadDeposit; after the server replies, the
 * compressed copies are deleted.
 */
package com.ixnelia.gmm.ui;

import com.skin.style.util.TitleBarStyleHelper;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.ixnelia.gmm.R;
import com.ixnelia.gmm.comm.model.LabelValue;
import com.ixnelia.gmm.comm.util.NumberUtils;
import com.ixnelia.gmm.comm.util.ResourceParser;
import com.ixnelia.gmm.comm.util.ValueUtil;
import com.ixnelia.gmm.comm.view.BankAccountPopup;
import com.ixnelia.gmm.comm.view.CenterDialog;
import com.ixnelia.gmm.comm.view.TradeItemPopup;
import com.ixnelia.gmm.model.BankInfo;
import com.ixnelia.gmm.model.BankListResponse;
import com.ixnelia.gmm.model.BaseResponse;
import com.ixnelia.gmm.model.StringPair;
import com.ixnelia.gmm.service.LoginSession;
import com.ixnelia.gmm.tradebookmodule.dialog.LoadingDialog2;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.adapter.Adapter;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Deposit page
 * After clicking deposit page, you can select currency, deposit type, bank
 * account and date
 * At the same time, write the deposit amount and remarks
 */
public class GMM_DepositActivity extends GMM_TradeBaseActivity implements View.OnClickListener,
        com.jzxiang.pickerview.listener.OnDateSetListener {

    /**
     * Request code for both the WRITE and the READ external storage prompts, so permissionCallback
     * treats a denial of either the same way.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 200;
    /**
     * Request code used only after takePhoto throws SecurityException while CAMERA is not yet
     * granted.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 201;
    /**
     * Request code handed to the library's settings dialog when a permission has been permanently
     * denied.
     */
    public static final int REQUEST_SETTINGS = 300;
    /**
     * Assigned in initData from the external storage root; being static, it holds whatever the
     * most recently created instance set.
     */
    public static String photoDirectory;
    public static com.yanzhenjie.album.Filter<Long> fileSizeSource;
    public static com.yanzhenjie.album.Filter<String> filePathSource;
    public static com.yanzhenjie.album.Filter<Long> lastModifiedSource;
    /**
     * Holds the path last taken from compressedPaths during cleanup; deleteFileAndRescan rescans
     * this value rather than its own argument, so it must be set before each delete.
     */
    private static String savedPhotoPath;
    /**
     * Paths of the JPEG copies written by compressImage. The list is static, so it is shared by
     * every instance; uploadDeposit walks it once the server has answered.
     */
    private static ArrayList<String> compressedPaths = new ArrayList<>();
    boolean isLoading = false;
    /**
     * Shape of the text onDateSet writes into dateText (year-month-day hour:minute); that text is
     * later sent as the deposit date. Only used from UI-thread callbacks.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private RelativeLayout titleBar;
    private TextView statusBarView2;
    private ImageButton backButton;
    private TextView ccyText;
    private TextView bankText;
    private TextView bankIdText;
    private EditText cashEdit;
    private TextView dateText;
    private EditText remarkEdit;
    private TimePickerDialog datePicker;
    private EditText orderIdEdit;
    private String orderId;
    private TextView orderIdLabel;
    private TextView depositTypeText;
    private Button confirmButton;
    private ArrayList<LabelValue> ccyList;
    private LabelValue selectedCcy;
    /**
     * Full bank list from the last successful query. initData starts it empty, which lets the
     * currency picker skip filtering until the query has returned.
     */
    private ArrayList<BankInfo> bankList;
    /**
     * Banks whose ccy matches selectedCcy.label, ignoring case. Null until the bank query or a
     * currency change fills it; showBankPicker opens nothing while it is null or empty.
     */
    private ArrayList<BankInfo> filteredBankList;
    /**
     * Bank read by submitDeposit and uploadDeposit. Each filter pass sets it to the first match,
     * but an empty pass leaves the previous value in place.
     */
    private BankInfo selectedBank;
    private ArrayList<StringPair> depositTypeList;
    /**
     * first is the code sent to the server; second is the shown label, also compared with
     * gmm_deposit_type_check to decide whether the order id field is used.
     */
    private StringPair selectedDepositType;
    /**
     * Amount text with commas removed, set in submitDeposit; for example '12,345.6' becomes
     * '12345.6'.
     */
    private String amountText = "";
    private String dateValue = "";
    /**
     * Copied from remarkEdit in uploadDeposit's onPreExecute, on the UI thread, before the
     * background call reads it.
     */
    private String remark;
    /**
     * Shared by both background tasks; each shows it only if it is not already showing and
     * dismisses it only if it is.
     */
    private LoadingDialog2 loadingDialog;
    private LoginSession tradeService;
    private DepositConfirmDialog confirmDialog;
    private SimpleAlertDialog remindDialog;
    private ConfirmDialog operationDialog;
    /**
     * Rebuilt on every showPhotoDialog call; onClick dismisses it only after the camera or album
     * launch succeeds, so a failed launch leaves it open.
     */
    private CenterDialog photoPickDialog;

    // Shows the settings dialog when a permission was denied permanently.
    private com.yanzhenjie.permission.PermissionListener permissionCallback = new com.yanzhenjie.permission.PermissionListener() {
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only the two request codes above get a prompt, and only for a permanent denial; an
            // ordinary denial shows nothing, and the user can tap the option again to be asked
            // again.
            if (REQUEST_STORAGE_PERMISSION == requestCode) {
                if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(GMM_DepositActivity.this, deniedPermissions)) {
                    // The storage case shows the settings prompt built by showStoragePermissionDenied;
                    // the camera case uses the camera-specific text.
                    showStoragePermissionDenied();
                }
            } else if (REQUEST_CAMERA_PERMISSION == requestCode
                    && com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(GMM_DepositActivity.this, deniedPermissions)) {
                showCameraPermissionDenied();
            }
        }

        // A grant does not resume the action that asked for it; the user has to tap the camera or
        // album option once more.
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
        }
    };

    /**
     * Views are bound before setClickListeners and initData dereference them. initPhotoGrid
     * creates selectedPhotos and photoAdapter, which every later photo callback uses without a
     * null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmm_deposit_activity);
        bindViews();
        setClickListeners();
        initData();
        initPhotoGrid();
        // Must follow initData, because the bank query reads selectedCcy, loadingDialog and
        // tradeService, all of which are set there.
        loadBankList();
        applyBarBackgrounds();
        TitleBarStyleHelper.getInstance().applyStyle(statusBarView2, titleBar, backButton);
    }

    /**
     * Runs once, from onCreate. A reply is applied only when its result is '1' and its bank list
     * is non-empty; anything else leaves bankList empty and the bank fields unchanged.
     */
    private void loadBankList() {
        // loadBankList, filter by ccy. Just fill 1st matching bank
        AsyncTask loadBankListTask = new AsyncTask<Void, Void, BankListResponse>() {
            @Override
            protected void onPreExecute() {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            protected BankListResponse doInBackground(Void... voids) {
                // Only the service call runs on the pool thread; every view update waits for
                // onPostExecute on the UI thread.
                return tradeService.queryBankList("2", "Deposit");
            }

            @Override
            protected void onPostExecute(BankListResponse response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A null reply just closes the loading dialog, with no message to the user.
                if (null == response) {
                    return;
                }


                // shouldInterceptMessage is inherited; when it returns true, the reply counts as
                // handled and no bank data is applied.
                if (shouldInterceptMessage(response.result)) {
                    return;
                }


                if ("1".equals(response.result)) {
                    if (response != null && response.bankList.size() > 0) {
                        bankList = response.bankList;

                        // filter bankList to fill 1st one
                        filteredBankList = new ArrayList<BankInfo>();
                        // Both sides are lower-cased, so an entry ccy of 'abc' matches a label of
                        // 'ABC'.
                        for (BankInfo entry : bankList) {
                            if (entry.ccy.toLowerCase().equals(selectedCcy.label.toLowerCase())) {
                                filteredBankList.add(entry);
                            }
                        }
                        // When nothing matches, the text fields are cleared but selectedBank keeps
                        // its old value; submitDeposit still refuses because bankIdText is then
                        // empty.
                        if (filteredBankList.size() > 0) {
                            selectedBank = filteredBankList.get(0);

                            bankText.setText(selectedBank.bankName);
                            bankIdText.setText("(" + selectedBank.bankUserId + ")" + selectedBank.bankId);
                        } else {
                            bankText.setText("");
                            bankIdText.setText("");
                        }
                    }
                }
            }
        };
        // THREAD_POOL_EXECUTOR runs this task alongside other AsyncTasks instead of queuing it
        // behind them on the serial default executor.
        loadBankListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Builds the three-column photo grid and the handler for taps on its items and delete buttons.
     */
    private void initPhotoGrid() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        /**
         * Set RecyclerView.
         */
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // The list is brand new, so the count below is always 0 and the grid starts with only the
        // placeholder.
        selectedPhotos = new ArrayList<>();
        int checkedCount = 0;
        for (AlbumFile albumFile : selectedPhotos) {
            if (albumFile.isChecked()) {
                checkedCount++;
            }
        }
        if (checkedCount < 3) {
            // The placeholder is an AlbumFile whose path is this page's icon_select resource URI.
            // The grid shows the entries with isChecked() true plus this trailing placeholder while
            // fewer than three are present.
            AlbumFile albumFile = new AlbumFile();
            Uri uri = Uri.parse(
                    "android.resource://" + getResources().getResourcePackageName(R.drawable.icon_select)
                            + '/' + getResources().getResourceTypeName(R.drawable.icon_select) + '/'
                            + getResources().getResourceEntryName(R.drawable.icon_select));
            String path = uri.toString();
            albumFile.setPath(path);
            albumFile.setMediaType(1);
            selectedPhotos.add(albumFile);
        }

        // position indexes selectedPhotos. The placeholder is always last, so a checked photo's
        // index equals its index among the checked photos, which editPhotoAt relies on.
        photoAdapter = new Adapter(this, new com.yanzhenjie.album.impl.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (v.getId() == R.id.iv_delete) {
                    // After the tapped item is removed, every entry with isChecked() false is
                    // dropped, including the old placeholder. A fresh placeholder is then re-added at
                    // the end, so exactly one stays last.
                    selectedPhotos.remove(position);
                    ArrayList<AlbumFile> tmpList = new ArrayList<>();
                    for (AlbumFile file : selectedPhotos) {
                        if (!file.isChecked()) {
                            tmpList.add(file);
                        }
                    }
                    selectedPhotos.removeAll(tmpList);
                    int checkedCount = 0;
                    for (AlbumFile albumFile : selectedPhotos) {
                        if (albumFile.isChecked()) {
                            checkedCount++;
                        }
                    }

                    if (checkedCount < 3) {
                        AlbumFile albumFile = new AlbumFile();
                        Uri uri = Uri.parse(
                                "android.resource://" + getResources().getResourcePackageName(R.drawable.icon_select)
                                        + '/' + getResources().getResourceTypeName(R.drawable.icon_select) + '/'
                                        + getResources().getResourceEntryName(R.drawable.icon_select));
                        String path = uri.toString();
                        albumFile.setPath(path);
                        albumFile.setMediaType(1);
                        selectedPhotos.add(albumFile);
                    }
                    photoAdapter.notifyDataSetChanged(selectedPhotos);
                } else {
                    // A checked entry opens the gallery preview. The only unchecked entry is the
                    // placeholder, which opens the camera-or-album dialog.
                    if (selectedPhotos.get(position).isChecked()) {
                        editPhotoAt(position);
                    } else {
                        showPhotoDialog();
                    }

                }
            }
        });

        photoAdapter.notifyDataSetChanged(selectedPhotos);
        recyclerView.setAdapter(photoAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the page's own buttons and also the three options inside photoPickDialog, because
     * showPhotoDialog registers this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finishWithAnimation();
        } else if (id == R.id.tv_select_ccy) {
            showCcyPicker();
        } else if (id == R.id.tv_select_bank) {
            showBankPicker();
        } else if (id == R.id.tv_deposit_type) {
            showDepositTypePicker();
        } else if (id == R.id.bt_confirm) {
            checkAndUploadPhotos();
        } else if (id == R.id.tv_date) {
            // The string passed here is only the fragment tag under which the picker is shown.
            datePicker.show(getSupportFragmentManager(), "all");
        } else if (id == R.id.photo_make) {
            // Storage permissions are checked one at a time, WRITE then READ, so each tap asks for
            // at most one; the camera opens only when both are already held.
            if (ContextCompat.checkSelfPermission(GMM_DepositActivity.this.appContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat
                        .requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_STORAGE_PERMISSION);
            } else if (ContextCompat.checkSelfPermission(GMM_DepositActivity.this.appContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_STORAGE_PERMISSION);
            } else {
                // The dialog is dismissed only after takePhoto returns, so it stays open for a
                // retry if the launch throws.
                try {
                    takePhoto();
                    photoPickDialog.dismiss();
                } catch (SecurityException e) {
                    // A SecurityException is taken to mean CAMERA is missing; if CAMERA is already
                    // granted, only the stack trace is printed.
                    e.printStackTrace();
                    if (ContextCompat.checkSelfPermission(GMM_DepositActivity.this.appContext,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                                REQUEST_CAMERA_PERMISSION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    com.apkfuns.logutils.LogUtils.e(e.toString());
                }
            }
        } else if (id == R.id.photo_select) {
            // Same storage checks as the camera option; the album picker needs no camera
            // permission.
            if (ContextCompat.checkSelfPermission(GMM_DepositActivity.this.appContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat
                        .requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_STORAGE_PERMISSION);
            } else if (ContextCompat.checkSelfPermission(GMM_DepositActivity.this.appContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_STORAGE_PERMISSION);
            } else {
                pickPhotosFromAlbum();
                photoPickDialog.dismiss();
            }
        } else if (id == R.id.photo_cancel) {
            photoPickDialog.dismiss();
        }
    }

    /**
     * Only checked entries are tested, so the placeholder's resource URI never reaches fileExists.
     * Returns false at the first missing file, for example a picked photo deleted from storage
     * before confirm.
     */
    private boolean allSelectedFilesExist(ArrayList<AlbumFile> files) {
        boolean ret = false;
        int checkedCount = 0;
        for (AlbumFile albumFile : files) {
            if (albumFile.isChecked()) {
                checkedCount++;
                if (!fileExists(albumFile.getPath())) {
                    return false;
                }
            }
        }
        // Returns false when no entry has isChecked() true, so a submission with only the
        // placeholder is refused.
        return checkedCount == 0 ? false : true;
    }

    private boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Hands the results to permissionCallback, whose onFailed shows a settings prompt. (The
        // permission library of the build delivers only the requests it starts itself.)
        List<String> granted = new ArrayList<String>(), denied = new ArrayList<String>();
        // Results are paired with permissions by index; a single denied permission sends the whole
        // request to onFailed.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty()) {
            permissionCallback.onSucceed(requestCode, granted);
        } else {
            permissionCallback.onFailed(requestCode, denied);
        }
    }

    /**
     * Opens the library's default settings dialog with storage-specific text; REQUEST_SETTINGS is
     * the request code it uses when sending the user to the app settings screen.
     */
    private void showStoragePermissionDenied() {
        // requested not allowed.
        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(this, REQUEST_SETTINGS)
                .setTitle(appContext.getResources().getString(R.string.gmm_permission_reply_fail))
                .setMessage(appContext.getResources().getString(R.string.gmm_reset_photo_permission))
                .setPositiveButton(appContext.getResources().getString(R.string.gmm_ok_and_go_to_set)).show();
    }

    /**
     * Same dialog as the storage case, with the camera text as its message.
     */
    private void showCameraPermissionDenied() {
        // requested not allowed.
        com.yanzhenjie.permission.AndPermission.defaultSettingDialog(this, REQUEST_SETTINGS)
                .setTitle(appContext.getResources().getString(R.string.gmm_permission_reply_fail))
                .setMessage(appContext.getResources().getString(R.string.gmm_take_photo_permission))
                .setPositiveButton(appContext.getResources().getString(R.string.gmm_ok_and_go_to_set)).show();
    }

    /**
     * Created in initPhotoGrid. Every change is pushed with notifyDataSetChanged(list), passing
     * the current list object, because the album and gallery callbacks replace selectedPhotos with
     * a new list.
     */
    private Adapter photoAdapter;
    /**
     * Every edit keeps the same order: checked photos first, then one unchecked placeholder while
     * fewer than three are checked.
     */
    private ArrayList<AlbumFile> selectedPhotos;

    /**
     * Show select photo dialog.
     */
    private void showPhotoDialog() {
        // A new view and dialog are built on each call; the three option views report to onClick,
        // which reaches this dialog through photoPickDialog.
        View view = View.inflate(this, R.layout.gmm_personal_dialog_pic_bg, null);
        photoPickDialog = new CenterDialog(this, view, R.style.mydialog);
        photoPickDialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        photoPickDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        photoPickDialog.setCanceledOnTouchOutside(true);
        photoPickDialog.show();
        TextView camera = view.findViewById(R.id.photo_make);
        TextView select = view.findViewById(R.id.photo_select);
        TextView cancel = view.findViewById(R.id.photo_cancel);
        camera.setOnClickListener(this);
        select.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Get real address.
     *
     * @param context
     * @param uri Uri address
     *
     * @return String
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // Only the DATA column is requested. getColumnIndexOrThrow throws if the provider
            // lacks that column, and the finally block still closes the cursor.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void bindViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        statusBarView2 = (TextView) findViewById(R.id.tv_status_bar);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        ccyText = (TextView) findViewById(R.id.tv_select_ccy);
        bankText = (TextView) findViewById(R.id.tv_select_bank);
        bankIdText = (TextView) findViewById(R.id.tv_select_bank_id);
        cashEdit = (EditText) findViewById(R.id.et_deposit_cash);
        dateText = (TextView) findViewById(R.id.tv_date);
        remarkEdit = (EditText) findViewById(R.id.et_remark);

        // initData then sets the visibility and enabled state of these two views from the default
        // deposit type.
        orderIdEdit = (EditText) findViewById(R.id.et_orderid);
        orderIdLabel = (TextView) findViewById(R.id.tv_orderid);

        depositTypeText = (TextView) findViewById(R.id.tv_deposit_type);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
    }

    /**
     * The bank id text and the photo grid get no listener here; grid taps go through
     * photoAdapter's own listener.
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        ccyText.setOnClickListener(this);
        bankText.setOnClickListener(this);
        depositTypeText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        dateText.setOnClickListener(this);

    }

    /**
     * Must run before loadBankList and before any picker is used, since it sets tradeService,
     * selectedCcy, selectedDepositType and loadingDialog.
     */
    private void initData() {
        bankList = new ArrayList<BankInfo>();
        // The date field starts out showing the gmm_title text, which submitDeposit treats as no
        // date chosen.
        dateText.setText(getResources().getString(R.string.gmm_title));
        tradeService = LoginSession.waitForReply();

        ccyList = new ArrayList<LabelValue>();
        // This replaces the empty list made on the line above. The first entry becomes the
        // default, so the resource array must not be empty; its value is shown and its label is
        // used to match banks.
        ccyList = ResourceParser.loadNamePairs(this, R.array.gmm_deposit_ccy_list);
        selectedCcy = ccyList.get(0);
        ccyText.setText(selectedCcy.value);

        // The default deposit type is likewise the first array entry; its first is sent to the
        // server and its second is shown.
        depositTypeList = ResourceParser.loadKeyValuePairs(this, R.array.gmm_deposit_type);
        selectedDepositType = depositTypeList.get(0);
        depositTypeText.setText(selectedDepositType.second);
        // Only the type labelled gmm_deposit_type_check shows and enables the order id field. Both
        // branches clear the text, so an id typed for another type is not kept.
        if (getResources().getString(R.string.gmm_deposit_type_check).equals(selectedDepositType.second)) {
            orderIdLabel.setVisibility(View.VISIBLE);

            orderIdEdit.setVisibility(View.VISIBLE);
            orderIdEdit.setText("");
            orderIdEdit.setEnabled(true);
        } else {
            orderIdLabel.setVisibility(View.INVISIBLE);

            orderIdEdit.setVisibility(View.INVISIBLE);
            orderIdEdit.setText("");
            orderIdEdit.setEnabled(false);
        }
        loadingDialog = new LoadingDialog2(this);

        photoDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gmm/pictrue/";
        // The picker covers a fixed span before and after the current time and opens at now. It
        // selects year through minute and reports the result to onDateSet through
        // setCallBack(this).
        datePicker = new TimePickerDialog.Builder().setCallBack(this).setCancelStringId(getResources().getString(R.string.gmm_cancle))
                .setSureStringId(getResources().getString(R.string.gmm_commit)).setTitleStringId(getResources().getString(R.string.gmm_title))
                .setYearText(getResources().getString(R.string.gmm_year)).setMonthText(getResources().getString(R.string.gmm_month))
                .setDayText(getResources().getString(R.string.gmm_day)).setHourText(getResources().getString(R.string.gmm_hour))
                .setMinuteText(getResources().getString(R.string.gmm_minute)).setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - 315360000000L)
                .setMaxMillseconds(System.currentTimeMillis() + 315360000000L).setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(android.R.color.holo_blue_light))
                .setType(com.jzxiang.pickerview.data.Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(android.R.color.black)).setWheelItemTextSize(12).build();
    }

    /**
     * Slides out with the reverse of the animation that launch uses to slide in.
     */
    @Override
    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Selecting a currency re-filters bankList exactly as loadBankList does and preselects the
     * first matching bank.
     */
    private void showCcyPicker() {
        TradeItemPopup popup = new TradeItemPopup(this, ccyText, ccyList, new TradeItemPopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position, LabelValue item) {
                selectedCcy = item;
                ccyText.setText(selectedCcy.value);

                // bankList starts empty in initData, so a currency change made before the bank
                // query returns does not touch the bank fields.
                if (bankList != null && bankList.size() > 0) {
                    // filter bankList to fill 1st one
                    filteredBankList = new ArrayList<BankInfo>();
                    for (BankInfo entry : bankList) {
                        if (entry.ccy.toLowerCase().equals(selectedCcy.label.toLowerCase())) {
                            filteredBankList.add(entry);
                        }
                    }
                    if (filteredBankList.size() > 0) {
                        selectedBank = filteredBankList.get(0);

                        bankText.setText(selectedBank.bankName);
                        bankIdText.setText("(" + selectedBank.bankUserId + ")" + selectedBank.bankId);
                    } else {
                        bankText.setText("");
                        bankIdText.setText("");
                    }
                }
            }
        });
        popup.show(ccyText);
    }

    /**
     * Offers only the banks of the current currency; nothing opens before the bank query or a
     * currency change has filled filteredBankList.
     */
    private void showBankPicker() {
        if (filteredBankList == null || filteredBankList.size() <= 0) {
            return;
        }
        BankAccountPopup bankPopup = new BankAccountPopup(this, bankText, filteredBankList,
                new BankAccountPopup.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int position, BankInfo item) {
                        selectedBank = item;
                        bankText.setText(selectedBank.bankName);
                        bankIdText.setText("(" + selectedBank.bankUserId + ")" + selectedBank.bankId);

                    }
                });
        bankPopup.show(bankText, R.dimen.trade_deposit_bank_popview_width);
    }

    /**
     * Selecting a type updates the label and applies the same order id visibility rule as
     * initData.
     */
    private void showDepositTypePicker() {
        TransferCommPopup transferPopup = new TransferCommPopup(this, depositTypeText, depositTypeList,
                new TransferCommPopup.TransferSelectListener() {
                    @Override
                    public void onItemSelected(int position, StringPair item) {
                        selectedDepositType = item;
                        depositTypeText.setText(selectedDepositType.second);
                        if (getResources().getString(R.string.gmm_deposit_type_check)
                                .equals(selectedDepositType.second)) {
                            orderIdLabel.setVisibility(View.VISIBLE);

                            orderIdEdit.setVisibility(View.VISIBLE);
                            orderIdEdit.setText("");
                            orderIdEdit.setEnabled(true);
                        } else {
                            orderIdLabel.setVisibility(View.INVISIBLE);

                            orderIdEdit.setVisibility(View.INVISIBLE);
                            orderIdEdit.setText("");
                            orderIdEdit.setEnabled(false);
                        }
                    }
                });
        transferPopup.show(depositTypeText, R.dimen.trade_deposit_type_popview_width);
    }

    /**
     * Recomputed on every confirm tap and read only inside checkAndUploadPhotos.
     */
    private boolean allPhotosValid = false;

    /**
     * Validation runs in order, and nothing is sent during it: at least one checked photo whose
     * file exists, an accepted extension for every entry, then a size limit per file. All photos
     * are encoded before submitDeposit checks the date, bank and amount, so those errors appear
     * only after encoding finishes.
     */
    private void checkAndUploadPhotos() {

        // check photos
        if (!allSelectedFilesExist(selectedPhotos)) {
            allPhotosValid = false;
        } else {
            allPhotosValid = true;
        }
        if (allPhotosValid != true) {
            remindDialog = new SimpleAlertDialog(GMM_DepositActivity.this,
                    getResources().getString(R.string.gmm_no_upload), getResources().getString(R.string.gmm_remind),
                    new SimpleAlertDialog.ConfirmListener() {
                        /**
                         * Dismiss the remindDialog.
                         */
                        @Override
                        public void onConfirm() {
                            remindDialog.dismiss();
                        }
                    });
            remindDialog.setCanceledOnTouchOutside(false);
            remindDialog.setCancelable(false);
            remindDialog.show();
            return;
        }

        // Both lists are filled in grid order, so the i-th encoded image pairs with the i-th
        // extension.
        final ArrayList<String> base64Images = new ArrayList<String>();
        final ArrayList<String> imgExtensions = new ArrayList<String>();

        // encode each photo, fail if any 1 fail
        for (int i = 0; i < selectedPhotos.size(); i++) {
            // The loop covers every entry, including the placeholder.
            String photoPath = selectedPhotos.get(i).getPath();
            // A path passes if it contains one of the listed dotted extensions in all-lower or
            // all-upper case, so a mixed-case '.Png' is rejected. The placeholder's path ends with
            // 'select', so it passes too and adds an empty extension.
            if (!photoPath.contains(".png") && !photoPath.contains(".PNG") && !photoPath.contains(".gif")
                    && !photoPath.contains(".GIF") && !photoPath.contains(".bmp") && !photoPath.contains(".BMP")
                    && !photoPath.contains(".pdf") && !photoPath.contains(".PDF") && !photoPath.contains(".jpeg")
                    && !photoPath.contains(".jpg") && !photoPath.contains(".JPG") && !photoPath.contains(".JPEG")
                    && !photoPath.endsWith("select")) {

                remindDialog = new SimpleAlertDialog(GMM_DepositActivity.this,
                        getString(R.string.gmm_deposit_upload_check_error), getString(R.string.gmm_remind));
                remindDialog.setConfirmListener(new SimpleAlertDialog.ConfirmListener() {
                    /**
                     * Dismiss the remindDialog.
                     */
                    @Override
                    public void onConfirm() {
                        remindDialog.dismiss();
                    }
                });
                remindDialog.setCanceledOnTouchOutside(false);
                remindDialog.setCancelable(false);
                remindDialog.show();
                return;
            }
            // The first match in this order wins; both '.jpeg' and '.jpg' map to 'jpg'.
            String imgExtension = "";
            if (photoPath.contains(".png") || photoPath.contains(".PNG")) {
                imgExtension = "png";
            } else if (photoPath.contains(".gif") || photoPath.contains(".GIF")) {
                imgExtension = "gif";
            } else if (photoPath.contains(".bmp") || photoPath.contains(".BMP")) {
                imgExtension = "bmp";
            } else if (photoPath.contains(".jpeg") || photoPath.contains(".jpg") || photoPath.contains(".JPG")
                    || photoPath.contains(".JPEG")) {
                imgExtension = "jpg";
            } else if (photoPath.contains(".pdf") || photoPath.contains(".PDF")) {
                imgExtension = "pdf";
            }
            imgExtensions.add(imgExtension);

            {
                // The small limit is 256 * 1000 = 256000 bytes and the large one is 20 * 1024 *
                // 1024 = 20971520 bytes. A 150000-byte file is encoded as is, a 3000000-byte file
                // is compressed first, and a 30000000-byte file stops the whole submission with a
                // toast.
                long delta = 256 * 1000;
                long fileSize = getFileSize(photoPath);

                // if less than 256k, directly encode
                if (fileSize <= delta) {
                    String base64Img = encodeFileToBase64(photoPath);
                    base64Images.add(base64Img);
                } else if (fileSize <= 20 * 1024 * 1024) { // if < 20M, compress then encode
                    // If writing the copy fails, compressImage returns the original path, so the
                    // original file is then encoded.
                    String compressedImg = compressImage(photoPath);
                    String base64Img = encodeFileToBase64(compressedImg);
                    base64Images.add(base64Img);
                } else { // if > 20M, then fail
                    Toast.makeText(GMM_DepositActivity.this, getString(R.string.gmm_deposit_upload_check_error1),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }


        }

        // then upload
        submitDeposit(base64Images, imgExtensions);

    }

    /**
     * Checks the date, then the bank, then the amount, stopping at the first failure with a toast
     * or dialog. It then shows a confirmation; only that dialog's confirm reaches uploadDeposit,
     * with the encoded images passed through the final parameters.
     */
    public void submitDeposit(final ArrayList<String> base64Images, final ArrayList<String> imgExtensions) {
        String dateStr = dateText.getText().toString();
        // A field still showing the gmm_deposit_date_warm or gmm_title text counts as no date chosen.
        if (getResources().getString(R.string.gmm_deposit_date_warm).equals(dateStr)
                || getResources().getString(R.string.gmm_title).equals(dateStr)) {
            Toast.makeText(GMM_DepositActivity.this, getResources().getString(R.string.gmm_deposit_select_date),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // A bank counts as chosen only if selectedBank has a non-empty bankUserId and the id text
        // is non-empty. The text check covers a currency change that cleared the fields but left
        // selectedBank set.
        if (selectedBank == null || selectedBank.bankUserId == null || selectedBank.bankUserId.equals("")
                || bankIdText.getText().toString().equals("")) {
            remindDialog = new SimpleAlertDialog(GMM_DepositActivity.this,
                    getResources().getString(R.string.gmm_bank_empty), getString(R.string.gmm_remind));
            remindDialog.setConfirmListener(new SimpleAlertDialog.ConfirmListener() {
                /**
                 * Dismiss the remindDialog.
                 */
                @Override
                public void onConfirm() {
                    remindDialog.dismiss();
                }
            });
            remindDialog.show();
            return;
        }
        // Commas are removed so that '12,345.6' is read as 12345.6.
        amountText = cashEdit.getText().toString().replace(",", "");

        orderId = orderIdEdit.getText().toString();
        dateValue = dateText.getText().toString();

        // The amount must be present and positive
        if (TextUtils.isEmpty(amountText)
                || ValueUtil.parseDouble(amountText, 0.0) <= 0) {
            remindDialog = new SimpleAlertDialog(GMM_DepositActivity.this, getString(R.string.gmm_deposit_err),
                    getString(R.string.gmm_warm));
            remindDialog.setConfirmListener(new SimpleAlertDialog.ConfirmListener() {
                /**
                 * Dismiss the remindDialog.
                 */
                @Override
                public void onConfirm() {
                    remindDialog.dismiss();
                }
            });
            remindDialog.show();
            return;
        }

        // The dialog shows the amount through formatDecimal with two places, while uploadDeposit
        // sends the unformatted text from cashEdit.
        confirmDialog = new DepositConfirmDialog(GMM_DepositActivity.this,
                getResources().getString(R.string.gmm_deposit_title), selectedCcy.value, selectedBank.bankName,
                selectedBank.bankUserId, NumberUtils.formatDecimal(amountText, 2), selectedDepositType.second,
                orderId, dateValue, new DepositConfirmDialog.DepositConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                uploadDeposit(base64Images, imgExtensions);
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Sends the deposit in the background, then removes the compressed copies and reports the
     * outcome. Every path except an intercepted message closes the page; on success it closes only
     * after the user confirms the reminder.
     */
    private void uploadDeposit(final ArrayList<String> base64Images, final ArrayList<String> imgExtensions) {
        AsyncTask uploadTask = new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                remark = remarkEdit.getText().toString();
            }


            @Override
            protected BaseResponse doInBackground(Void... voids) {
                // The server gets the selected bank's own ccy and selectedDepositType.first as the
                // type code. The amount and date are read from their views again at send time.
                return tradeService.deposit(selectedBank.bankUserId, cashEdit.getText().toString().replace(",", ""),
                        selectedBank.ccy, selectedBank.bankId, remark,
                        dateText.getText().toString(), base64Images, imgExtensions, orderId,
                        selectedDepositType.first);
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                try {
                    // A null response throws here and is handled by the catch below, which shows
                    // the generic failure text and closes the page.
                    if (shouldInterceptMessage(response.result)) {
                        return;
                    }
                    // This cleanup runs after both success and a server-reported failure, but not
                    // when the message is intercepted or the reply is null.
                    for (int i = 0; i < compressedPaths.size(); i++) {
                        savedPhotoPath = compressedPaths.get(i);
                        deleteFileByPath(savedPhotoPath);
                    }
                    // Any result other than '1' is a failure: the server's errMsg is shown when
                    // present, otherwise the generic failure text, and the page closes.
                    if (!"1".equals(response.result)) {
                        if (TextUtils.isEmpty(response.errMsg)) {
                            Toast.makeText(GMM_DepositActivity.this, getString(R.string.gmm_deposit_failed),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(GMM_DepositActivity.this, response.errMsg,
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        return;
                    }
                    remindDialog = new SimpleAlertDialog(GMM_DepositActivity.this,
                            getString(R.string.gmm_deposit_confirm_tip), getString(R.string.gmm_remind));
                    remindDialog.setConfirmListener(new SimpleAlertDialog.ConfirmListener() {
                        /**
                         * Dismiss the remindDialog.
                         */
                        @Override
                        public void onConfirm() {
                            remindDialog.dismiss();
                            finish();
                        }
                    });
                    remindDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(GMM_DepositActivity.this, getString(R.string.gmm_deposit_failed),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        };
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * The context must be an Activity, because it is cast to set the slide-in animation.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, GMM_DepositActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Execute callback for time result.
     *
     * @param dialog TimePickerDialog
     * @param millseconds long
     */
    @Override
    public void onDateSet(TimePickerDialog dialog, long millseconds) {
        // The formatted time replaces the placeholder text, which lets the date check in
        // submitDeposit pass.
        String text = formatDate(millseconds);
        dateText.setText(text);
    }

    /**
     * Get specific time of day.
     *
     * @param milliseconds long
     *
     * @return String
     */
    public String formatDate(long milliseconds) {
        Date date = new Date(milliseconds);
        return dateFormat.format(date);
    }

    /**
     * Jump to album.
     */
    private void pickPhotosFromAlbum() {
        // Allows three checked images and is seeded with selectedPhotos, so current picks stay
        // ticked. The result replaces the list and gets the same strip-and-placeholder rebuild as
        // the delete path; cancelling changes nothing.
        Album.image(this).multipleChoice().camera(false).columnCount(3).selectCount(3).checkedList(selectedPhotos)
                .widget(Widget.newDarkBuilder(this).title("").build()).onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
            @Override
            public void onAction(@NonNull ArrayList<AlbumFile> albumFiles) {
                selectedPhotos = albumFiles;
                ArrayList<AlbumFile> tmpList = new ArrayList<>();
                for (AlbumFile file : selectedPhotos) {
                    if (!file.isChecked()) {
                        tmpList.add(file);
                    }
                }
                selectedPhotos.removeAll(tmpList);
                int checkedCount = 0;
                for (AlbumFile albumFile : selectedPhotos) {
                    if (albumFile.isChecked()) {
                        checkedCount++;
                    }
                }
                if (checkedCount < 3) {
                    AlbumFile albumFile = new AlbumFile();
                    Uri uri = Uri.parse(
                            "android.resource://" + getResources().getResourcePackageName(R.drawable.icon_select)
                                    + '/' + getResources().getResourceTypeName(R.drawable.icon_select) + '/'
                                    + getResources().getResourceEntryName(R.drawable.icon_select));
                    String path = uri.toString();
                    albumFile.setPath(path);
                    albumFile.setMediaType(1);
                    selectedPhotos.add(albumFile);
                }
                photoAdapter.notifyDataSetChanged(selectedPhotos);
            }
        }).onCancel(new com.yanzhenjie.album.Action<String>() {
            @Override
            public void onAction(@NonNull String s) {
            }
        }).start();
    }

    /**
     * Jump to preview image.
     *
     * @param position int
     */
    private void editPhotoAt(int position) {
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            return;
        }
        // Only checked entries go to the gallery, so the placeholder never appears in the preview;
        // any photo unticked there is dropped in the result handler below.
        ArrayList<AlbumFile> albumFiles = new ArrayList<>();
        for (AlbumFile albumFile : selectedPhotos) {
            if (albumFile.isChecked()) {
                albumFiles.add(albumFile);
            }
        }
        Album.galleryAlbum(this).checkable(true).checkedList(albumFiles).currentPosition(position).widget(Widget.newDarkBuilder(this).title("").build())
                .onResult(new com.yanzhenjie.album.Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> albumFiles) {
                        selectedPhotos = albumFiles;
                        ArrayList<AlbumFile> tmpList = new ArrayList<>();
                        for (AlbumFile file : selectedPhotos) {
                            if (!file.isChecked()) {
                                tmpList.add(file);
                            }
                        }
                        selectedPhotos.removeAll(tmpList);
                        int checkedCount = 0;
                        for (AlbumFile albumFile : selectedPhotos) {
                            if (albumFile.isChecked()) {
                                checkedCount++;
                            }
                        }
                        if (checkedCount < 3) {
                            AlbumFile albumFile = new AlbumFile();
                            Uri uri = Uri.parse("android.resource://" + getResources()
                                    .getResourcePackageName(R.drawable.icon_select) + '/' + getResources()
                                    .getResourceTypeName(R.drawable.icon_select) + '/' + getResources()
                                    .getResourceEntryName(R.drawable.icon_select));
                            String path = uri.toString();
                            albumFile.setPath(path);
                            albumFile.setMediaType(1);
                            selectedPhotos.add(albumFile);
                        }
                        photoAdapter.notifyDataSetChanged(selectedPhotos);
                    }
                }).start();
    }

    /**
     * Call the camera.
     */

    private void takePhoto() {
        // The captured file's path arrives in albumCallback; cancelling leaves the grid unchanged.
        Album.camera(this).image().onResult(albumCallback).onCancel(new com.yanzhenjie.album.Action<String>() {
            @Override
            public void onAction(@NonNull String s) {

            }
        }).start();
    }

    /**
     * The camera returns only a path, so a new AlbumFile is built here and marked checked
     * explicitly; the album callbacks receive entries that already carry their checked state.
     */
    private com.yanzhenjie.album.Action<String> albumCallback = new com.yanzhenjie.album.Action<String>() {
        @Override
        public void onAction(@NonNull final String path) {
            /**
             * Display ProgressDialog
             */
            if (progressDialog == null) {
                progressDialog = new com.yanzhenjie.mediascanner.MediaScanner(GMM_DepositActivity.this);
            }
            // Scans the new photo into the media store; the scanner is kept in progressDialog and
            // reused on later shots.
            progressDialog.scan(path);

            // Set auto update album.
            com.yanzhenjie.album.app.album.data.PathConversion loader = new com.yanzhenjie.album.app.album.data.PathConversion(
                    GMM_DepositActivity.fileSizeSource, GMM_DepositActivity.filePathSource, GMM_DepositActivity
                    .lastModifiedSource);
            com.yanzhenjie.album.app.album.data.PathConvertTask scanTask = new com.yanzhenjie.album.app.album.data.PathConvertTask(loader,
                    new com.yanzhenjie.album.app.album.data.PathConvertTask.Callback() {
                @Override
                public void onConvertStart() {
                }

                @Override
                public void onConvertCallback(AlbumFile albumFile) {
                }
            });
            scanTask.execute(path);


            // The placeholder is removed before the new photo is added, so the photo goes after
            // the existing ones and the placeholder is re-added last.
            ArrayList<AlbumFile> tmpList = new ArrayList<>();
            for (AlbumFile file : selectedPhotos) {
                if (!file.isChecked()) {
                    tmpList.add(file);
                }
            }
            selectedPhotos.removeAll(tmpList);
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(path);
            albumFile.setMediaType(1);
            albumFile.setChecked(true);
            selectedPhotos.add(albumFile);
            int checkedCount = 0;
            for (AlbumFile albumFileCheck : selectedPhotos) {
                if (albumFileCheck.isChecked()) {
                    checkedCount++;
                }
            }
            if (checkedCount < 3) {
                AlbumFile albumFileConfirm = new AlbumFile();
                Uri uri = Uri.parse(
                        "android.resource://" + getResources().getResourcePackageName(R.drawable.icon_select) + '/'
                                + getResources().getResourceTypeName(R.drawable.icon_select) + '/' + getResources()
                                .getResourceEntryName(R.drawable.icon_select));
                String pathConfirm = uri.toString();
                albumFileConfirm.setPath(pathConfirm);
                albumFileConfirm.setMediaType(1);
                selectedPhotos.add(albumFileConfirm);
            }
            photoAdapter.notifyDataSetChanged(selectedPhotos);
        }
    };

    /**
     * Created on the first camera result and reused for every later one.
     */
    private com.yanzhenjie.mediascanner.MediaScanner progressDialog;

    /**
     * Compute file size.
     *
     * @param filePath
     *
     * @return long byte size
     */
    public static long getFileSize(String filePath) {

        // Returns 0 when reading fails; in checkAndUploadPhotos that counts as a small file and
        // takes the direct-encoding branch.
        File file = new File(filePath);
        long blockSize = 0;
        try {
            blockSize = readFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("\u83b7\u53d6\u6587\u4ef6\u5927\u5c0f", "\u83b7\u53d6\u5931\u8d25!");
        }
        return blockSize;
    }

    /**
     * The size comes from available() on a fresh FileInputStream, which for a local file is its
     * length. The stream is closed in finally, even if available() throws.
     */
    private static long readFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            file.createNewFile();
            Log.e("\u83b7\u53d6\u6587\u4ef6\u5927\u5c0f", "\u6587\u4ef6\u4e0d\u5b58\u5728!");
        }
        return size;
    }

    /**
     * Convert the file to base64 string.
     *
     * Should checkFileSize ahead.
     *
     * @param receiptFilePath
     *
     * @return string
     */
    public static String encodeFileToBase64(String receiptFilePath) {
        // Returns null for an empty path or any IOException; the caller adds the result to the
        // upload list without checking it.
        if (TextUtils.isEmpty(receiptFilePath)) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(receiptFilePath);
            // The buffer is sized by available() and filled with a single read. NO_WRAP keeps the
            // output on one line; for example, 3 input bytes become 4 characters.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Compress image, save into new path.
     *
     * @param filePath
     *
     * @return new file path
     */
    public static String compressImage(String filePath) {
        // The copy is written next to the original, with 'gmm' inserted before the last dot; for
        // example '/x/receipt.png' becomes '/x/receiptgmm.png'.
        String targetPath = new File(filePath).getPath();
        if (targetPath.contains(".") && targetPath.lastIndexOf(".") != -1) {
            targetPath = targetPath.substring(0, targetPath.lastIndexOf("."))
                    + "gmm" + targetPath.substring(targetPath.lastIndexOf("."));
        }
        Bitmap bmp = null;
        bmp = decodeSampledBitmap(filePath);

        File file = new File(targetPath);
        try {
            // A copy left by an earlier run is deleted first; otherwise the parent folders are
            // created.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            } else {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The copy is always JPEG at quality 80, whatever extension its name keeps; the
                // extension sent to the server comes from the original path.
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any failure here, including a null bitmap from decodeSampledBitmap, removes the
            // partial copy, records nothing for cleanup and returns the original path.
            e.printStackTrace();
            file.delete();
            return filePath;
        }
        // Recorded so that uploadDeposit can delete the copy after the server replies.
        compressedPaths.add(targetPath);
        return file.getPath();

    }

    /**
     * Get compressed size of the image.
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     *
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Each ratio is rounded and the smaller is used. Example: 3000 wide by 4000 high against
        // 480 by 800 gives heightRatio round(5.0) = 5 and widthRatio round(6.25) = 6, so 5. An
        // image within both bounds keeps 1.
        if (height > reqHeight || width > reqWidth) {
            // Calculate the ratio of the length and width of the actual picture to the target picture size
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // SampleSize get the small one.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Method to compress image According to size of width and high of bitmap
     *
     * @param pathName
     *
     * @return
     */
    public static Bitmap decodeSampledBitmap(String pathName) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Open option does not directly apply for the image, but will get inside the Options
        // Information such as height and width
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // The target bounds are 480 wide by 800 high, and the first pass must fill outWidth and
        // outHeight before this call.
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size; it can return null for an
        // undecodable file, which compressImage's catch handles.
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Delete file and refresh photo album.
     *
     * @param filePath
     */
    public void deleteFileByPath(String filePath) {
        // Null or empty paths are ignored, with no rescan.
        if (filePath != null && filePath.length() > 0) {
            deleteFileAndRescan(new File(filePath));
        }
    }

    /**
     * This method is used to delete the directory, and deletes the picture files also in the directory
     * (If not delete the picture files in the directory, the directory will not be deleted) and refresh the album.
     *
     * @param file
     */
    public void deleteFileAndRescan(File file) {
        if (file.exists()) {
            // Directories are emptied recursively before their own delete, because a non-empty
            // directory cannot be removed.
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFileAndRescan(files[i]);
                }
            }
            file.delete();
        }
        // Rescans savedPhotoPath, which uploadDeposit sets to the same path just before deleting.
        // It runs even if the file was already gone, and once per nested entry when deleting a
        // directory.
        scanMediaFile(this, savedPhotoPath);
    }

    /**
     * Used to rescan the delete photo.
     *
     * @param context
     * @param fileName
     */
    public static void scanMediaFile(final Context context, String fileName) {
        // On API 19 and up the single file is scanned, then a scan request for the URI the scanner
        // returned is broadcast. Older versions broadcast a mount event for the file's parent
        // directory so that whole folder is rescanned.
        if (android.os.Build.VERSION.SDK_INT >= 19) { // Android 4.4 and above
            MediaScannerConnection.scanFile(context, new String[]{fileName}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            context.sendBroadcast(mediaScanIntent);
                        }
                    });
        } else {
            String relationDir = new File(fileName).getParent();
            File file = new File(relationDir);
            // Below 4.4
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file.getAbsoluteFile())));
        }
    }

}

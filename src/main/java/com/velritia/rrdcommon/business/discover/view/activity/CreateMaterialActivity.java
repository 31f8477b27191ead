/*
 * Lets the user write a text, attach pictures and pick one goods item, then submits them as a
 * material: a new one, or an edit of the DiscoverBean passed in the "editBean" extra. Pictures
 * pass through a permission screen, then the camera or album, then a crop screen, and finally land
 * in PicAdapter. Every change to the text, the pictures or the goods reruns checkAll, which
 * enables or disables the submit button. Submitting uploads each picture that has no url yet, one
 * presenter call per list index, and onUploadPicSuccess submits once every picture holds a url.
 * The progress HUD shown when the uploads start is dismissed in onReqComplete.
 */
package com.velritia.rrdcommon.business.discover.view.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinatelecom.dialoglibrary.listener.OnBtnClickL;
import com.chinatelecom.dialoglibrary.listener.OnOperItemClickL;
import com.velritia.rrdcommon.R;
import com.velritia.rrdcommon.R2;
import com.velritia.rrdcommon.base.view.activity.BaseActivity;
import com.velritia.rrdcommon.base.view.activity.RequestPermissionActivity;
import com.velritia.rrdcommon.business.discover.model.DiscoverBean;
import com.velritia.rrdcommon.business.discover.model.PicBean;
import com.velritia.rrdcommon.business.discover.model.SearchGoodsBean;
import com.velritia.rrdcommon.business.discover.presenter.CreateMaterialPresenter;
import com.velritia.rrdcommon.business.discover.view.adapter.PicAdapter;
import com.velritia.rrdcommon.business.discover.view.iview.ICreateMaterialView;
import com.velritia.rrdcommon.business.withdraw.view.activity.ClipImageActivity;
import com.velritia.rrdcommon.constant.BaseURLConstant;
import com.velritia.rrdcommon.utils.AppTools;
import com.velritia.rrdcommon.utils.DialogUtil;
import com.velritia.rrdcommon.utils.GlideUtil;
import com.velritia.rrdcommon.widget.BaseToast;
import com.velritia.rrdcommon.widget.CommonDialogsInBase;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class CreateMaterialActivity extends BaseActivity<ICreateMaterialView, CreateMaterialPresenter> implements ICreateMaterialView {
    @BindView(R2.id.list_pics)
    RecyclerView rvPic;
    @BindView(R2.id.et_content)
    EditText etContent;
    @BindView(R2.id.tv_content_num)
    TextView tvContentNum;
    @BindView(R2.id.iv_image_selected)
    ImageView ivImageSelected;
    @BindView(R2.id.tv_text_select)
    TextView tvTextSelect;
    @BindView(R2.id.btn_submit)
    Button btnSubmit;
    @BindView(R2.id.scroll)
    NestedScrollView scrollView;
    /**
     * Holds the attached pictures in upload order. Each PicBean carries either a local path (still
     * to upload) or a url (already on the server).
     */
    private PicAdapter picAdapter;
    /**
     * Null means create mode. Otherwise its content prefills the form and its id is sent with the
     * submit.
     */
    private DiscoverBean editBean;
    /**
     * Null until a goods item is chosen or prefilled from editBean. checkAll needs it non-null,
     * and onUploadPicSuccess reads its id.
     */
    private SearchGoodsBean selectedGoods;

    /**
     * Distinct request codes so that onActivityResult can route each returning screen. The last
     * two constants are public so that code outside this class can use them.
     */
    private static final int REQUEST_CODE_MEDIA_FROM_ALBUM = 1001;
    private static final int REQUEST_CODE_MEDIA_TAKE_PHOTO = 1002;
    private static final int REQUEST_CODE_MEDIA_BY_CROP = 1003;
    private static final int REQUEST_CAMERA_PERMISSION = 1004;
    private static final int REQUEST_READ_INFO_PERMISSION = 1005;
    public static final int REQUEST_SELECT_GOODS = 1006;
    public static final String NAME_SELECT_GOODS = "selectedGoods";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_material;
    }

    @Override
    protected CreateMaterialPresenter createPresenter() {
        return new CreateMaterialPresenter();
    }

    @Override
    protected void getParameters() {
        super.getParameters();
        // If the extra is absent, editBean stays null, which selects create mode in init and makes
        // initByEdit return at once.
        editBean = (DiscoverBean) getIntent().getSerializableExtra("editBean");
    }

    @Override
    protected void initView() {
        super.initView();
        init();
    }

    private void init() {
        // The title text depends on the mode: create when editBean is null, edit otherwise.
        if (editBean == null)
            getBaseActionBar().customNavigationBarWithBackBtn("新建素材");
        else
            getBaseActionBar().customNavigationBarWithBackBtn("编辑素材");
        // The back icon goes through the confirmation dialog rather than closing the page, the
        // same as the hardware back key in onKeyDown.
        getBaseActionBar().getIvLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinish();
            }
        });
        // Swipe-back is off so that a gesture cannot leave the page without the exit confirmation.
        setSwipeBackEnable(false);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter has three states. With 0 characters it shows the minimum prompt.
                // With 1 to 9 it shows how many are still missing; for example, 4 characters give
                // 10 - 4 = 6. From 10 on it shows the count over 200.
                int textCount = etContent.getText().toString().length();
                if (textCount <= 0) {
                    tvContentNum.setText("至少输入10个字");
                } else if (textCount <= 9) {
                    tvContentNum.setText("还需输入" + (10 - textCount) + "个字");
                } else {
                    tvContentNum.setText(textCount + "/200");
                }
                checkAll();
            }
        });
        // On touch down the scroll view is told not to intercept, so the EditText can scroll its
        // own text. Returning false still lets the EditText handle the event normally.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // The pictures are laid out in a three-column grid.
        rvPic.setLayoutManager(new GridLayoutManager(this, 3));
        picAdapter = new PicAdapter();
        rvPic.setAdapter(picAdapter);
        // Any change in the adapter's data rechecks the submit button. A click the adapter reports
        // as being on its last item opens the picture source sheet.
        picAdapter.setOnDataChangedListener(new PicAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                checkAll();
            }
        });
        picAdapter.setOnLastClickListener(new PicAdapter.OnLastClickListener() {
            @Override
            public void onLastClick() {
                updateUserPic();
            }
        });
        // This must run after picAdapter is created, because prefilling adds pictures to it.
        initByEdit();
    }

    private void initByEdit() {
        if (editBean == null)
            return;
        etContent.setText(editBean.getDescription());
        // Puts the cursor at the end of the prefilled text. getDescription must return a non-null
        // value here.
        etContent.setSelection(editBean.getDescription().length());
        // Existing images are added with a url only. uploadAllPhoto therefore skips them, and they
        // are resubmitted as they are.
        for (DiscoverBean.DiscoverImgBean discoverImg : editBean.getDiscover_img()) {
            PicBean p = new PicBean();
            p.setUrl(discoverImg.getImg());
            picAdapter.add(p);
        }
        // Builds a goods holder from just the bean's goods id and image. This is enough for
        // checkAll and for the submit, without opening the goods search again.
        selectedGoods = new SearchGoodsBean();
        selectedGoods.setId(editBean.getGoods_id());
        selectedGoods.setImg(editBean.getGoods_info().getImg());
        tvTextSelect.setVisibility(View.GONE);
        ivImageSelected.setVisibility(View.VISIBLE);
        GlideUtil.loadImage(this, BaseURLConstant.parseImageUrl(selectedGoods.getImg()), ivImageSelected);
        checkAll();
    }

    @OnClick(R2.id.ll_select_goods)
    void selectGoods() {
        if (AppTools.isFastDoubleClick())
            return;
        Intent i = new Intent(this, SearchMyGoodsActivity.class);
        // The id of the current goods, when one is set, is passed to the search screen.
        if (selectedGoods != null)
            i.putExtra("goodsId", selectedGoods.getId());
        startActivityForResult(i, REQUEST_SELECT_GOODS);
    }

    @OnClick(R2.id.btn_submit)
    void submit() {
        if (AppTools.isFastDoubleClick())
            return;
        uploadAllPhoto();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is skipped for the back key, so the activity is not finished here. It finishes
        // only from the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onFinish();
            return false;// 不继续执行父类的点击事件
        }
        return super.onKeyDown(keyCode, event);
    }

    void onFinish() {
        // The first button's listener only closes the dialog. The second closes it and finishes
        // the activity.
        new CommonDialogsInBase().displayTwoBtnDialog(this, "提示", "取消", "确定", "您正在编辑内容，是否退出",
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the page leaves the foreground.
        AppTools.hideSoftInput(this);
    }

    private void checkAll() {
        // Submit is enabled only when all three hold: at least 10 characters, a selected goods
        // item and at least one picture. For example, 12 characters with goods but no picture
        // leaves the button disabled.
        boolean enable = etContent.getText().toString().length() >= 10;
        enable = selectedGoods != null && enable;
        enable = picAdapter.getPics().size() > 0 && enable;
        btnSubmit.setEnabled(enable);
    }

    private void updateUserPic() {
        // The sheet's items come from R.array.item_pic. onItemSelected maps position 0 to the
        // camera, position 1 to the album and ignores any other position.
        DialogUtil.showActionSheetDialog(this, getResources().getStringArray(R.array.item_pic),
                new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        onItemSelected(position);
                    }
                });
    }

    private void onItemSelected(int position) {
        switch (position) {
            case 0:
                requestCameraPermission();
                break;
            case 1:
                requestStoragePermission();
                break;
            default:
                break;
        }
    }

    private void requestCameraPermission() {
        // Permissions are requested through RequestPermissionActivity, selected by its action
        // extra. A RESULT_OK reply then starts the capture or pick in onActivityResult.
        Intent i = new Intent(this, RequestPermissionActivity.class);
        i.putExtra("extra_permission_action", 4);
        startActivityForResult(i, REQUEST_CAMERA_PERMISSION);
    }

    private void requestStoragePermission() {
        Intent i = new Intent(this, RequestPermissionActivity.class);
        i.putExtra("extra_permission_action", 3);
        startActivityForResult(i, REQUEST_READ_INFO_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results chain into each other: permission, then camera or album, then crop, then add.
        // Each step acts only on RESULT_OK.
        switch (requestCode) {
            case REQUEST_CODE_MEDIA_FROM_ALBUM:
                if (RESULT_OK == resultCode) {
                    // The album URI is resolved to a file path and measured. Files up to 10485760
                    // bytes (10 × 1024 × 1024) go on to the crop screen; larger ones get a toast.
                    // Any exception while reading shows the read-failure toast.
                    File f = new File(handlePhotoByCut(data.getData()));
                    try {
                        long size = getFileSizes(f);
                        // 图片大小上限 10M
                        if (size <= 10485760L)
                            jumpToCropActivity(handlePhotoByCut(data.getData()));
                        else {
                            BaseToast.showShort("限制大小为10M");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BaseToast.showShort("图片读取失败");
                    }
                }
                break;
            case REQUEST_CODE_MEDIA_TAKE_PHOTO:
                if (RESULT_OK == resultCode) {
                    // The camera wrote to the fixed user_head_pic file under external storage, the
                    // same path that takeImgByCamera and doTakePhotoIn7 set, so crop reads it from
                    // there.
                    String path = Environment.getExternalStorageDirectory() + "/user_head_pic";
                    jumpToCropActivity(path);
                }
                break;
            case REQUEST_CODE_MEDIA_BY_CROP:
                if (RESULT_OK == resultCode) {
                    // The crop screen returns its saved path under "crop_image". add drops an
                    // empty path.
                    add(data.getStringExtra("crop_image"));
                }
                break;
            case REQUEST_CAMERA_PERMISSION:
                if (RESULT_OK == resultCode) {
                    takeImgByCamera();
                }
                break;
            case REQUEST_READ_INFO_PERMISSION:
                if (RESULT_OK == resultCode)
                    selectImgFromAlbum();
                break;
            case REQUEST_SELECT_GOODS:
                if (RESULT_OK == resultCode) {
                    // A null goods result clears the selection and shows the text prompt again.
                    // checkAll reruns in both cases.
                    selectedGoods = (SearchGoodsBean) data.getSerializableExtra(NAME_SELECT_GOODS);
                    if (selectedGoods != null) {
                        tvTextSelect.setVisibility(View.GONE);
                        ivImageSelected.setVisibility(View.VISIBLE);
                        GlideUtil.loadImage(this, BaseURLConstant.parseImageUrl(selectedGoods.getImg()),
                                ivImageSelected);
                    } else {
                        tvTextSelect.setVisibility(View.VISIBLE);
                        ivImageSelected.setVisibility(View.GONE);
                    }
                    checkAll();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counts crop results and names the next crop output. The first crop saves as "fb_pic_0"; add
     * then makes the counter 1, so the next crop saves as "fb_pic_1".
     */
    int suffix = 0;

    private void add(String path) {
        // The counter rises even when the returned path is empty.
        suffix++;
        if (TextUtils.isEmpty(path))
            return;
        PicBean p = new PicBean(path);
        picAdapter.add(p);
    }

    private void selectImgFromAlbum() {
        // Picks from the external images collection. The chosen item's URI comes back under
        // REQUEST_CODE_MEDIA_FROM_ALBUM.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_CODE_MEDIA_FROM_ALBUM);
    }

    private void takeImgByCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            doTakePhotoIn7(Environment.getExternalStorageDirectory().getAbsolutePath() + "/user_head_pic");
        } else {
            Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri uriSave = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "user_head_pic"));
            i.putExtra(MediaStore.EXTRA_OUTPUT, uriSave);
            startActivityForResult(i, REQUEST_CODE_MEDIA_TAKE_PHOTO);
        }
    }

    private void doTakePhotoIn7(String photoPath) {
        try {
            // 将文件转换成content://uri的形式
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.Images.Media.DATA, photoPath);
            // insert can return null. takePhoto then starts the camera without EXTRA_OUTPUT. Any
            // exception shows the camera-failure toast.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            takePhoto(REQUEST_CODE_MEDIA_TAKE_PHOTO, uri);
        } catch (Exception e) {
            e.printStackTrace();
            BaseToast.showShort("无法打开相机");
        }
    }

    public void takePhoto(int requestCode, Uri contentUri) {
        Intent iCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // These flags let the camera app read and write through the content URI.
        iCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (contentUri != null) {
            iCapture.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            iCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);// 0 low quality; 1 high quality, default value is 1.
        }
        // 跳转拍照，并指定resultCode，用于判断返回
        startActivityForResult(iCapture, requestCode);
    }

    // 跳转剪裁界面
    private void jumpToCropActivity(String path) {
        // The crop screen gets the source path and the file name to save under.
        Intent i = new Intent(this, ClipImageActivity.class);
        i.putExtra("path", path);
        i.putExtra("custom_path_for_save", createPathForSave());
        startActivityForResult(i, REQUEST_CODE_MEDIA_BY_CROP);
    }

    private String createPathForSave() {
        return "fb_pic_" + suffix;
    }

    /*从相册取那张图片*/
    private String handlePhotoByCut(Uri data) {
        // A null URI gives an empty path.
        if (data == null)
            return "";
        String path = "";
        // 从相册
        String scheme = data.toString();
        if (scheme.substring(0, 7).equals("file://")) {
            path = scheme.substring(7, scheme.length());
        } else if (scheme.substring(0, 10).equals("content://")) {
            path = getImagePathFromUri(data);
        }
        path = path.replaceAll("%20", " ");
        return path;
    }

    /*从uri获取路径*/
    private String getImagePathFromUri(Uri uri) {
        // This reads the first row of the DATA column. A null cursor, no row or no value gives an
        // empty path.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        String path = null;
        if (cursor != null && cursor.moveToFirst()) path = cursor.getString(0);
        if (cursor != null) cursor.close();
        return path == null ? "" : path;
    }

    /**
     * The size comes from available() on a fresh stream, which gives the length of a regular file.
     * A missing file is created empty and measures 0. IO errors propagate to the caller.
     */
    public static long getFileSizes(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
            System.out.println("文件夹不存在");
        }
        return size;
    }

    //上传所有图片
    private void uploadAllPhoto() {
        // Every local picture is uploaded with its list index, and onUploadPicSuccess writes the
        // returned url back at that same index. If nothing is local, it submits at once.
        List<PicBean> list = picAdapter.getPics();
        // An empty list does nothing, and no HUD is shown.
        if (list.size() > 0) {
            boolean uploading = false;
            for (int i = 0; i < list.size(); i++) {
                PicBean photoUrlBean = list.get(i);
                if (TextUtils.isEmpty(photoUrlBean.getUrl())) { //不是网络图片的本地图片，需要调接口
                    mPresenter.uploadImg(new File(photoUrlBean.getPath()), i);
                    uploading = true;
                }

            }
            getProgressHUD().showLoadingProgressHUD();
            // With nothing to upload, index 0 gets its own url written back unchanged. This passes
            // the completeness check and goes straight to submit.
            if (!uploading) onUploadPicSuccess(list.get(0).getUrl(), 0);
        }
    }

    @Override
    public void onUploadPicSuccess(String url, int pos) {
        // Each callback writes its url at its index, then rescans the whole list in order and
        // stops at the first picture without a url. Whichever callback arrives last therefore
        // submits, whatever the arrival order. For example, with 3 pictures and only index 1
        // local, its callback fills index 1 and submits [u0, u1, u2].
        List<PicBean> list = picAdapter.getPics();
        PicBean photoUrlBean = list.get(pos);
        photoUrlBean.setUrl(url);
        //判断是否上传完成
        List<String> imgs = new ArrayList<>();
        boolean isCompleteUploadImg = true;
        for (int i = 0; i < list.size(); i++) {
            PicBean bean = list.get(i);
            if (TextUtils.isEmpty(bean.getUrl())) {
                isCompleteUploadImg = false;
                break;
            }
            imgs.add(bean.getUrl());
        }
        if (isCompleteUploadImg) {
            // A null id goes to the presenter in create mode.
            String id = editBean == null ? null : editBean.getId();
            String content = etContent.getText().toString();
            String goodsId = selectedGoods.getId();
            mPresenter.submitMaterial(id, content, goodsId, imgs);
        }
    }

    @Override
    public void onSubmitSuccess() {
        BaseToast.showLong("提交成功，请耐心等待审核~");
        finish();
    }

    @Override
    public void onSubmitFail(int json_status, String msg) {

    }

    @Override
    public void onReqComplete() {
        // Dismisses the HUD shown by uploadAllPhoto.
        getProgressHUD().dismiss();
    }
}

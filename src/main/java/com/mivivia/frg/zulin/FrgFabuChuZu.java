/*
 * A form for publishing or editing an equipment rental listing. With a good_id intent extra it
 * loads that good and prefills every field. Without one it prefills only the contact fields from
 * the user's info. Photos come from the camera or the gallery, and the category and unit pickers
 * store ids. Send validates the form, builds an EditGoodBean and fetches a token. uploadImg then
 * walks the photo list from last to first, uploading local files to Qiniu and joining all
 * addresses into one comma string, and finshUpLoad submits the bean and closes the screen. The
 * steps share leftImgNum, uploadImgStrs and uploading.
 */
package com.mivivia.frg.zulin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrilin.Frame;
import com.zenrilin.base.BaseFragment;
import com.zenrilin.bean.PhotoViewBean;
import com.zenrilin.pictureselector.SelectMultiPhotoView;
import com.zenrilin.pictureselector.SubmitForReviewDialog;
import com.zenrilin.utils.SelectMediaUtil;
import com.zenrilin.utils.Utils;
import com.zenrilin.view.HeadLayout;
import com.mivivia.F;
import com.mivivia.R;
import com.mivivia.bean.login.UserInfoBean;
import com.mivivia.bean.zulin.EditGoodBean;
import com.mivivia.bean.zulin.GoodCateListBean;
import com.mivivia.bean.zulin.GoodInfoBean;
import com.mivivia.bean.zulin.GoodUnitBean;
import com.mivivia.function.PermissionRequest;
import com.mivivia.function.main.GetToken;
import com.mivivia.function.my.UserInfo;
import com.mivivia.function.photo.QiniuUpload;
import com.mivivia.function.photo.QuickCapture;
import com.mivivia.function.zulin.ChooseGoodCate;
import com.mivivia.function.zulin.ChooseGoodUnit;
import com.mivivia.function.zulin.EditGood;
import com.mivivia.function.zulin.GoodInfo;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrgFabuChuZu extends BaseFragment{

    private EditText et_name, et_phone, et_device_name, et_device_rent, et_device_introduce;
    private LinearLayout linear_device_type, linear_device_unit;
    private SelectMultiPhotoView photoView_device;
    private TextView tv_device_type, tv_device_unit;
    private Button btn_send;
    String storagePath = Environment.getExternalStorageDirectory() + File.separator + "Image";
    String imageName = "原图.jpg";
    String cropName = "裁剪.jpg";
    private SelectMediaUtil selectMediaUtil;
    private String imagePath;

    /**
     * Countdown index into imgPhotoList during an upload chain; uploadImg decrements it first, so
     * it holds the index of the entry being handled and ends at -1.
     */
    private int leftImgNum = 0;
    /**
     * True while an upload chain runs; it stops a second token callback from starting another
     * chain, and is cleared on upload failure or just before the submit request.
     */
    private boolean uploading = false;
    private List<PhotoViewBean> imgPhotoList = new ArrayList<>();
    /**
     * Comma-joined image addresses, built back to front by prepending, so the finished string
     * follows the photo list order.
     */
    private String uploadImgStrs = "";
    private EditGoodBean editGoodBean;
    /**
     * An empty good_id means a new listing; cate_id and unit_type stay empty until loaded or
     * picked, and send refuses to continue while either is empty.
     */
    private String good_id, cate_id, unit_type;

    @Override
    public void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_fabu_chuzu);
        // Read from the hosting activity's intent; a missing extra yields null, which
        // TextUtils.isEmpty treats the same as empty.
        good_id = getActivity().getIntent().getStringExtra("good_id");
    }

    @Override
    public void initView() {
        photoView_device = (SelectMultiPhotoView) findViewById(R.id.selectMultiPhotoView_device);
        linear_device_type = (LinearLayout) findViewById(R.id.linear_device_type);
        linear_device_unit = (LinearLayout) findViewById(R.id.linear_device_unit);
        tv_device_type = (TextView) findViewById(R.id.tv_device_type);
        tv_device_unit = (TextView) findViewById(R.id.tv_device_unit);
        et_device_name = (EditText) findViewById(R.id.et_device_name);
        et_device_rent = (EditText) findViewById(R.id.et_device_rent);
        et_device_introduce = (EditText) findViewById(R.id.et_device_introduce);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_send = (Button) findViewById(R.id.btn_send);
        selectMediaUtil = new SelectMediaUtil();
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(good_id)){
            UserInfo.init(getActivity()).setOnGetDataListener(new UserInfo.OnGetDataListener() {
                @Override
                public void getData(UserInfoBean data) {
                    et_name.setText(data.getUser_name() + "");
                    et_phone.setText(data.getUser_phone() + "");
                }
            });
        }else {
            GoodInfo.init(getActivity(), good_id).setOnGetDataListener(new GoodInfo.OnGetDataListener() {
                @Override
                public void getData(GoodInfoBean data) {
                    // The stored image string is split on commas, the separator uploadImg joins
                    // with, so an edited listing's addresses go back into the photo view as
                    // separate entries.
                    String images = data.getImgs();
                    String[] strings = images.split(",");
                    int size = strings.length;
                    ArrayList<String> arrayList = new ArrayList<>();
                    for(int i = 0; i < size; i++){
                        arrayList.add(strings[i]);
                    }
                    photoView_device.setImageAdress(arrayList);
                    // Setting the ids here lets an edited listing pass send validation without
                    // re-picking category or unit.
                    cate_id = data.getCate_id() + "";
                    tv_device_type.setText(data.getCate_name() + "");
                    et_device_name.setText(data.getName() + "");
                    unit_type = data.getUnit_type() + "";
                    tv_device_unit.setText(data.getUnit() + "");
                    et_device_rent.setText(data.getPrice() + "");
                    et_device_introduce.setText(data.getContent() + "");
                    et_name.setText(data.getContact_name() + "");
                    et_phone.setText(data.getContact_phone() + "");
                }
            });
        }

        photoView_device.setOnSelectListener(new SelectMultiPhotoView.OnSelectListener() {
            @Override
            public void onSelect() {
                SubmitForReviewDialog.show(getActivity()).setOnTakePhotoListener(new SubmitForReviewDialog.OnTakePhotoListener() {
                    @Override
                    public void onTakePhoto() {
                        // The capture listener is registered after start; a captured file's
                        // absolute path goes to the photo view as a local path, which uploadImg
                        // will upload.
                        QuickCapture.start(getContext(), false);
                        QuickCapture.setOnGetImgListener(new QuickCapture.OnGetImgListener() {
                            @Override
                            public void onGetImg(Bitmap bitmap, File file) {
                                imagePath = file.getAbsolutePath();
                                photoView_device.setImagePath(imagePath);
                            }
                        });
                    }
                }).setOnSelectListener(new SubmitForReviewDialog.OnSelectListener() {
                    @Override
                    public void onSelect() {
                        // Gallery selection opens only after storage permission succeeds, and the
                        // chosen image returns through onActivityResult.
                        PermissionRequest request = PermissionRequest.init(getContext());
                        request.setOnSuccessListener(new PermissionRequest.OnSuccessListener() {
                            @Override
                            public void onSuccess() {
                                selectMediaUtil.select(FrgFabuChuZu.this ,SelectMediaUtil.SelectType.image);
                            }
                        });
                        request.requestStorage();
                    }
                });
            }
        });

        linear_device_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseGoodCate.init(getActivity()).setOnGetSelectListener(new ChooseGoodCate.OnGetSelectListener() {
                    @Override
                    public void getSelect(List<GoodCateListBean> goodCateListBeans, int select) {
                        // The id is kept for submission; the name only labels the row.
                        cate_id = goodCateListBeans.get(select).getId();
                        tv_device_type.setText("" + goodCateListBeans.get(select).getName());
                    }
                });
            }
        });

        linear_device_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseGoodUnit.init(getActivity()).setOnGetSelectListener(new ChooseGoodUnit.OnGetSelectListener() {
                    @Override
                    public void getSelect(List<GoodUnitBean> goodUnitBeans, int select) {
                        unit_type = goodUnitBeans.get(select).getId();
                        tv_device_unit.setText("" + goodUnitBeans.get(select).getName());
                    }
                });
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read here only to reject an empty photo list; the list and count are read again
                // in the token callback before uploading.
                imgPhotoList = photoView_device.getImgPathList();
                leftImgNum = Utils.getListSize(imgPhotoList);
                if (leftImgNum == 0) {
                    showToast("请选择设备图片");
                    return;
                }
                if (TextUtils.isEmpty(cate_id)) {
                    showToast("请选择设备类别");
                    return;
                }
                String name = et_device_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast("请填写您的设备名称");
                    return;
                }
                if (TextUtils.isEmpty(unit_type)) {
                    showToast("请选择租赁单位");
                    return;
                }
                String rent = et_device_rent.getText().toString().trim();
                if (TextUtils.isEmpty(rent) || Utils.toDouble(rent) == 0) {
                    showToast("请填写您的设备租金，默认单位元");
                    return;
                }
                String introduce = et_device_introduce.getText().toString().trim();
                if (TextUtils.isEmpty(introduce)) {
                    showToast("请填写您的设备介绍");
                    return;
                }
                String userName = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    showToast("请填写您的姓名");
                    return;
                }
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请填写您的手机号码");
                    return;
                }
                // This check uses the untrimmed field text, while the bean gets the trimmed phone.
                if (!F.isMobileNO(et_phone.getText().toString())) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                editGoodBean = new EditGoodBean();
                // Only an edit puts an id on the bean; a new listing is sent without one.
                if (!TextUtils.isEmpty(good_id)) {
                    editGoodBean.setId(good_id);
                }
                editGoodBean.setCate_id(cate_id);
                editGoodBean.setName(name);
                editGoodBean.setUnit_type(unit_type);
                editGoodBean.setPrice(rent);
                editGoodBean.setContent(introduce);
                editGoodBean.setContact_name(userName);
                editGoodBean.setContact_phone(phone);
                // A token is fetched on each send, because the Qiniu uploads in uploadImg need it.
                GetToken.init(getActivity()).setOnGetDataListener(new GetToken.OnGetDataListener() {
                    @Override
                    public void getData(String token) {
                        // A repeated callback during a running chain is ignored; since a failed
                        // upload clears the flag, the next send can retry.
                        if (uploading) {
                            return;
                        }
                        imgPhotoList = photoView_device.getImgPathList();
                        leftImgNum = Utils.getListSize(imgPhotoList);
                        // Clearing the string drops any partial addresses left by a failed earlier
                        // chain.
                        uploadImgStrs = "";
                        uploading = true;
                        uploadImg(token, editGoodBean);
                    }
                });
            }
        });
    }

    /**
     * Each call handles one entry and recurses, so entries run last to first. With three entries
     * a,b,c the index goes 2, 1, 0 and the string grows ",c", then ",b,c", then "a,b,c"; the call
     * that reaches -1 submits. Entries without a local path reuse their address at once. Local
     * files are uploaded, and the next call is made from the upload callback, so uploads run one
     * at a time. A failed upload shows the error, clears uploading and ends the chain without
     * submitting.
     */
    private void uploadImg(final String token, final EditGoodBean editGoodBean) {
        leftImgNum--;
        if (leftImgNum >= 0) {
            final PhotoViewBean pathBean = imgPhotoList.get(leftImgNum);
            if (TextUtils.isEmpty(pathBean.getImagePath())) {
                // Prepended like an uploaded address, so the joined string keeps the list order;
                // index 0 is the last one handled, the only entry without a leading comma.
                if (leftImgNum == 0) {
                    uploadImgStrs = pathBean.getImageAdress() + uploadImgStrs;
                } else {
                    uploadImgStrs = "," + pathBean.getImageAdress() + uploadImgStrs;
                }
                uploadImg(token, editGoodBean);
            } else {
                QiniuUpload.init(token, new File(pathBean.getImagePath())).setOnUploadListener(new QiniuUpload.OnUploadListener() {
                    @Override
                    public void onUpload(boolean isSuccess, ResponseInfo info, JSONObject response) {
                        if (isSuccess) {
                            // Uploaded addresses are prepended, as server addresses are.
                            if (leftImgNum == 0) {
                                // The uploaded image's address is the response's domain joined
                                // directly to its key.
                                uploadImgStrs = response.optString("domain") + response.optString("key") + uploadImgStrs;
                            } else {
                                uploadImgStrs = "," + response.optString("domain") + response.optString("key") + uploadImgStrs;
                            }
                            uploadImg(token, editGoodBean);
                        } else {
                            showToast(info.error + "");
                            uploading = false;
                        }
                    }
                });
            }
        } else {
            // Reached once the index passes 0, when every entry has contributed an address.
            editGoodBean.setImgs(uploadImgStrs);
            finshUpLoad(editGoodBean);
        }
    }

    private void finshUpLoad(EditGoodBean editGoodBean) {
        // Cleared here because the image chain is done; the remaining step is the EditGood
        // request.
        uploading = false;
        EditGood.init(getActivity(), editGoodBean).setOnGetDataListener(new EditGood.OnGetDataListener() {
            @Override
            public void getData() {
                showToast("发布成功");
                // Other screens are notified only after an edit. A new listing just closes this
                // screen. FrgZulin takes the message's value as its good type: a user's good is
                // third-party, "2".
                if (!TextUtils.isEmpty(good_id)){
                    Frame.HANDLERS.sentAll("FrgZulin,FrgWodeChuzu", 18, "2");
                }
                // Runs after a successful submit for both new and edited listings.
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to selectMediaUtil, and a path it returns is handed to
        // the photo view.
        String path = selectMediaUtil.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: imagePath=" + path);
        // No path means no image to add, and the photo view is left unchanged.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        imagePath = path;
        // Added as a local path, so uploadImg uploads it on send.
        photoView_device.setImagePath(imagePath);
    }

    @Override
    public void setHeadLayout(HeadLayout headLayout) {
        super.setHeadLayout(headLayout);
        // The header shows the publish title, and its back control returns from the hosting
        // activity.
        headLayout.setTitle("发布出租");
        headLayout.goBack(getActivity());
    }

}

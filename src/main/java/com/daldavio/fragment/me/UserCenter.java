/*
 * Shows and edits the user's profile: avatar, name, account, number, gender, address, remark and
 * VIP level. Views are bound once in createView and filled by onRefreshUserData from UserData, and
 * onVisibleResume reloads the user data each time the screen becomes visible. Row taps on the
 * three forms lead to edit screens, and the sex switch flips the gender through the server. The
 * avatar goes from a camera or gallery pick through onActivityResult to a square crop and then a
 * multipart upload, after which the user data is fetched again; mCapturedImageURI carries the
 * camera target from the request to its result.
 */
package com.daldavio.fragment.me;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.jalretra.glide.GlideUtil;
import com.jalretra.view.form.Form;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.ResDefinition;
import com.daldavio.UserData;
import com.daldavio.fragment.login.BindGuest;
import com.daldavio.fragment.shop.Shop;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.UserService;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UserCenter extends UserDataFragment implements Form.OnItemClickListener,View.OnClickListener{
    final String TAG=UserCenter.class.getSimpleName();
    Form mForm1;
    Form mForm2;
    Form mForm3;
    ImageView mHead;
    TextView mName;
    TextView mNo;
    TextView mAddress;
    TextView mRemark;
    TextView mVip;
    TextView mAccount;

    ImageView mSexSwitch;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        setTitle(R.string.user_center_title);

        View res=inflater.inflate(R.layout.fragment_user_center,null);
        mForm1=res.findViewById(R.id.fragment_user_center_form_1);
        mForm1.setOnItemClickListener(this);
        mForm2=res.findViewById(R.id.fragment_user_center_form_2);
        mForm2.setOnItemClickListener(this);
        mForm3=res.findViewById(R.id.fragment_user_center_form_3);
        mForm3.setOnItemClickListener(this);
        mHead=res.findViewById(R.id.fragment_user_center_head);
        mName=res.findViewById(R.id.fragment_user_center_name);
        mAccount=res.findViewById(R.id.fragment_user_center_account);
        mNo=res.findViewById(R.id.fragment_user_center_no);
        mAddress=res.findViewById(R.id.fragment_user_center_address);
        mRemark=res.findViewById(R.id.fragment_user_center_remark);
        mVip=res.findViewById(R.id.fragment_user_center_vip);
        mSexSwitch=res.findViewById(R.id.fragment_user_center_sex_switch);
        mSexSwitch.setOnClickListener(this);

        // Fills the views at once from the current user data, before the fetch that
        // onVisibleResume starts.
        refreshViewWithUserData();

        return res;
    }

    @Override
    protected void onRefreshUserData(UserData data) {
        // Gender and VIP values are used directly as indexes into the ResDefinition arrays, so
        // they must be within those arrays' bounds; gender picks both the placeholder avatar and
        // the switch icon.
        int defHeadResId= ResDefinition.DEFAULT_USER_HEAD[data.getGender()];
        String headUrl=data.getHeadUrl();
        // The default head resource gives a placeholder matched to the gender in place of the
        // remote image.
        GlideUtil.loadCircleImage(getContext(),headUrl,mHead,defHeadResId);

        mName.setText(data.getName());

        // Row 2 of the first form is the account row: guests can tap it to bind an account, while
        // registered users see their phone number and the row is disabled, matching index 2 in
        // onRowClick.
        if(data.isGuest()){
            mForm1.setRowClickAble(2,true);
            mAccount.setText(R.string.user_center_bind_guest);
        }else{
            mForm1.disableRowClickAble(2);
            mAccount.setText(data.getPhone());
        }

        mNo.setText(data.getNo());

        mSexSwitch.setImageResource(ResDefinition.SEX_SWITCH[data.getGender()]);

        mAddress.setText(data.getAddress());
        mRemark.setText(data.getPersonalRemark());

        mVip.setText(ResDefinition.VIP_STR[data.getVip()]);
    }

    /**
     * The chosen sheet id is switched on and reused as the request code.
     */
    void changeHead(){
        new BottomSheet.Builder(getContext())
                .title(getString(R.string.user_center_choose_head_title))
                .sheet(SELECT_CAMERA, getString(R.string.user_center_choose_head_camera))
                .sheet(SELECT_PICTURE, getString(R.string.user_center_choose_head_picture))
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case SELECT_CAMERA:
                                // The camera writes its photo into a new MediaStore entry whose
                                // URI is kept in mCapturedImageURI, because onActivityResult reads
                                // the camera image from that field, not from the returned intent.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, "pokerUserHead.jpg");
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                mCapturedImageURI = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                                startActivityForResult(intent, SELECT_CAMERA);
                                break;
                            case SELECT_PICTURE:
                                // The picker accepts only openable image content and is wrapped in
                                // a chooser titled like the sheet entry.
                                Intent intent2=new Intent(Intent.ACTION_GET_CONTENT);
                                intent2.addCategory(Intent.CATEGORY_OPENABLE);
                                intent2.setType("image/*");
                                startActivityForResult(Intent.createChooser(intent2,getString(R.string.user_center_choose_head_picture)),SELECT_PICTURE);
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Set only in the camera branch of changeHead and read when the SELECT_CAMERA result arrives.
     */
    Uri mCapturedImageURI;

    /**
     * Used both as bottom sheet item ids and as activity request codes, so they must not equal
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public static final int SELECT_CAMERA=1;
    public static final int SELECT_PICTURE=2;

    void uploadPhoto(Uri uri){
        URI uri2= null;
        try {
            // java.io.File accepts only an absolute URI with the file scheme, so the crop result
            // must be a file URI; a malformed string only logs the URISyntaxException, and nothing
            // is uploaded.
            uri2 = new URI(uri.toString());
            File imageFile=new File(uri2);

            callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
                @Override
                public void onSuccess(Rsp_SuccessMessage rsp_successMessage) {
                    // After a successful upload the user data is fetched again, so the profile,
                    // including the avatar, is reloaded.
                    getUserData();
                }

                @Override
                public Call<Rsp_SuccessMessage> createCall(UserService service) {
                    // The image is sent as a single form-data part named "imgfile" with the file's
                    // own name; only the list of parts is passed to the service.
                    MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
                    MediaType mediaType=MediaType.parse("multipart/form-data");
                    RequestBody body=RequestBody.create(mediaType,imageFile);
                    builder.addFormDataPart("imgfile",imageFile.getName(),body);
                    return service.uploadPhoto(builder.build().parts());
                }
            });
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    void changeName(){
        getContext().pushFragment(UserCenterSetName.class);
    }

    void bindGuest(){
        getContext().pushFragment(BindGuest.class);
    }

    void setAddress(){
        // An empty path string opens the city picker at its top level.
        getContext().startFragmentActivity(UserCenterSetCity.class,"");
    }

    void changeSex(){
        // A MALE user becomes FEMALE; any other current gender value becomes MALE.
        final Definition.Gender genderToSet=(Definition.Gender.valueOf(UserData.getInstance().getGender())==Definition.Gender.MALE)?
                Definition.Gender.FEMALE:
                Definition.Gender.MALE;
        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage rsp_successMessage) {
                // The local gender changes only after the server reports success, and then the
                // views are redrawn from it.
                UserData.getInstance().setGender(genderToSet.getValue());
                refreshViewWithUserData();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService service) {
                return service.setSex(genderToSet.getValue());
            }
        });
    }

    void changeRemark(){
        getContext().pushFragment(UserCenterSetRemark.class);
    }

    void changeVip(){
        getContext().pushFragment(Shop.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        // Cancelled results are ignored. Camera and gallery results both go on to a crop step, and
        // only the crop result is uploaded.
        if(resultCode==Activity.RESULT_OK){
            Uri uri=null;
            if(requestCode==SELECT_CAMERA){
                // With EXTRA_OUTPUT set, the photo is at the URI chosen before the capture, so the
                // saved field is used instead of the returned intent.
                uri=mCapturedImageURI;
            }else if(requestCode==SELECT_PICTURE){
                uri=returnedIntent.getData();
            }else if(requestCode ==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
                CropImage.ActivityResult activityResult=CropImage.getActivityResult(returnedIntent);
                // uri stays null on this branch, so the crop below is not started a second time.
                uploadPhoto(activityResult.getUri());
            }

            if(uri!=null){
                // Crops to a 1:1 square with rotation and flipping off and asks for a 255 by 255
                // result, which comes back to this fragment under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(uri)
                        .setAspectRatio(1,1)

                        .setAllowRotation(false)
                        .setAllowFlipping(false)
                        .setAllowCounterRotation(false)

                        .setActivityTitle(getString(R.string.user_center_crop_photo_title))
                        .setCropMenuCropButtonTitle(getString(R.string.user_center_crop_photo_confirm))
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setRequestedSize(255,255)
                        .start(getContext(),this);
            }
        }
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        // Reloads on every visible resume, so changes made on pushed screens such as the name or
        // remark editors appear on return.
        getUserData();
    }

    @Override
    public void onRowClick(Form form, int index) {
        if(form==mForm1){
            // Form 1 rows are 0 avatar, 1 name and 2 account binding. Form 2 handles only rows 1
            // and 2, so row 0 does nothing here. Any row of form 3 opens the shop.
            switch (index){
                case 0:changeHead();break;
                case 1:changeName();break;
                case 2:bindGuest();break;
            }
        }else if(form==mForm2){
            switch (index){
                case 1:setAddress();break;
                case 2:changeRemark();break;
            }
        }else if(form==mForm3){
            changeVip();
        }
    }

    @Override
    public void onClick(View view) {
        // The sex switch is the only view given this listener in createView.
        if(view==mSexSwitch){
            changeSex();
        }
    }
}

/*
 * Club settings page. It loads one club's info by the id passed in, shows its head, name and
 * introduction, and routes the form rows to head change, name edit and introduction edit. A head
 * change chains three activity results: the camera or gallery picks an image, the image goes to a
 * square crop, and the cropped file is uploaded, after which the info is fetched again. Info is
 * also reloaded on every visible resume, so edits saved on the pushed name and introduction pages
 * show here on return.
 */
package com.daldavio.fragment.club;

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
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.view.form.Form;
import com.daldavio.R;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.service.ClubService;
import com.daldavio.util.ClubHeadUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 俱乐部设置
 */

public class ClubSetting extends DefaultTitleBarFragment implements Form.OnItemClickListener {

	long input_club_id;
	/**
	 * Null until the first clubInfo reply arrives. initView and the name and introduction rows
	 * read it.
	 */
	Rsp_ClubInfoData club_info;

	@Override
	public void onEnter(FragmentParam param) {
		super.onEnter(param);
		input_club_id = param.asLong();
	}

	View mRootView;
	Form form;
	TextView clubName;
	TextView clubIntroduction;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_club_setting, null);
		mRootView = view;
		form = (Form) view.findViewById(R.id.club_setting_form1);
		form.setOnItemClickListener(this);
		clubName = (TextView) view.findViewById(R.id.club_setting_name);
		clubIntroduction = (TextView) view.findViewById(R.id.club_setting_introduction);
		// Views are bound before this request starts, because its reply calls initView, which
		// writes into them.
		getData();
		return mRootView;
	}

	void initView() {
		ClubHeadUtil.setClubHead(club_info.getClubHeadUrl(), club_info.getType(), mRootView, getContext());
		clubName.setText(club_info.getClubName());
		clubIntroduction.setText(club_info.getIntroduction());
	}

	void getData() {
		callRest(ClubService.class, new RestCallBack<ClubService, Rsp_ClubInfoData>() {
			@Override
			public void onSuccess(Rsp_ClubInfoData club_info) {
				// Replaces the cached info before redrawing, so the edit rows pass on the latest
				// copy.
				ClubSetting.this.club_info = club_info;
				initView();
			}

			@Override
			public Call<Rsp_ClubInfoData> createCall(ClubService service) {
				return service.clubInfo(input_club_id);
			}
		});
	}


	void changeHead() {
		new BottomSheet.Builder(getContext())
				.title(getString(R.string.user_center_choose_head_title))
				.sheet(SELECT_CAMERA, getString(R.string.user_center_choose_head_camera))
				.sheet(SELECT_PICTURE, getString(R.string.user_center_choose_head_picture))
				.listener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case SELECT_CAMERA:
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.DISPLAY_NAME, "pokerUserHead.jpg");
								values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
								// Creates a new media store entry for the camera to write into.
								// Its uri is kept in a field because onActivityResult reads it for
								// the camera case instead of the returned intent.
								mCapturedImageURI = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
								startActivityForResult(intent, SELECT_CAMERA);
								break;
							case SELECT_PICTURE:
								Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
								intent1.addCategory(Intent.CATEGORY_OPENABLE);
								intent1.setType("image/*");
								startActivityForResult(Intent.createChooser(intent1, getString(R.string.user_center_choose_head_picture)), SELECT_PICTURE);
								break;
						}
					}
				})
				.show();
	}

	/**
	 * These values double as the request codes passed to startActivityForResult, so
	 * onActivityResult can tell the camera from the gallery.
	 */
	public static final int SELECT_CAMERA = 1;
	public static final int SELECT_PICTURE = 2;
	Uri mCapturedImageURI;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed results are ignored at every step of the chain.
		if (resultCode == Activity.RESULT_OK) {
			Uri uri = null;
			if (requestCode == SELECT_CAMERA) {
				uri = mCapturedImageURI;
			} else if (requestCode == SELECT_PICTURE) {
				uri = intent.getData();
			} else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
				CropImage.ActivityResult result = CropImage.getActivityResult(intent);
				uploadPhoto(result.getUri());
			}

			// Camera and gallery results both lead here: a 1:1 crop with rotation and flipping
			// off, output requested at 255 by 255.
			if (uri != null)
				CropImage.activity(uri)
						.setAspectRatio(1, 1)
						.setAllowRotation(false)
						.setAllowFlipping(false)
						.setAllowCounterRotation(false)
						.setActivityTitle(getString(R.string.user_center_crop_photo_title))
						.setCropMenuCropButtonTitle(getString(R.string.user_center_crop_photo_confirm))
						.setGuidelines(CropImageView.Guidelines.OFF)
						.setRequestedSize(255, 255)
						.start(getContext(), this);
		}
	}

	void uploadPhoto(Uri uri) {
		try {
			// The cropped image uri is turned into a File through java.net.URI. A syntax error is
			// only printed, and nothing is uploaded.
			URI uri1 = new URI(uri.toString());
			final File f = new File(uri1);
			callRest(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {
				@Override
				public void onSuccess(Rsp_SuccessMessage message) {
					// Reload so the new head is shown.
					getData();
				}

				@Override
				public Call<Rsp_SuccessMessage> createCall(ClubService service) {
					// Multipart form: the image file under "imgfile" and the club id as text under
					// "clubId".
					MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
					RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
					mBuilder.addFormDataPart("imgfile", f.getName(), requestFile);
					mBuilder.addFormDataPart("clubId", "" + input_club_id);
					return service.uploadPhoto(mBuilder.build().parts());
				}
			});
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRowClick(Form form, int position) {
		// Rows 0, 1 and 2 map to head, name and introduction; any other position does nothing.
		if (position == 0) {
			changeHead();
		} else if (position == 1)
			getContext().pushFragment(ClubSettingName.class, club_info);
		else if (position == 2)
			getContext().pushFragment(ClubSettingIntroduction.class, club_info);
	}

	@Override
	public void onVisibleResume() {
		super.onVisibleResume();
		getData();
	}
}

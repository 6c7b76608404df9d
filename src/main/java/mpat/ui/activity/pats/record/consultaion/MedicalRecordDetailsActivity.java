/*
 * Shows one outpatient medical record as a zoomable image loaded from a URL. onCreate sets up the
 * image view, gives MedicalRecordDetailsManager the "arg0" extra as its id and starts the request.
 * onBack treats request code 1 as success, reads medicalNetUrl from the MedicalRecordDetailsRes
 * result and passes it to setData. Any other code marks loading as failed. setData loads the image
 * with Glide into a custom target that swaps the view's drawable at each load phase.
 */
package mpat.ui.activity.pats.record.consultaion;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.images.ui.view.photo.ZoomImageView;

import modulebase.ui.action.MBaseNormalBar;

import mpat.R;
import mpat.net.manager.record.consult.MedicalRecordDetailsManager;
import mpat.net.res.record.MedicalRecordDetailsRes;

/**
 * 门诊病历详情
 */
public class MedicalRecordDetailsActivity extends MBaseNormalBar {

    private MedicalRecordDetailsManager manager;
    private ZoomImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_medical_record_details,true);
        setBarTvText(1, "门诊病历");
        setBarBack();
        setBarColor();
        imageView=(ZoomImageView)findViewById(R.id.iv);
        // CENTER_INSIDE keeps the whole record image visible without cropping.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        manager=new MedicalRecordDetailsManager(this);
        manager.setId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    private void setData(String url){

        // Glide shows the placeholder while loading, the error image when loading fails, and the
        // fallback image when the url is null.
        Glide.with(this).load(url)
                .placeholder(R.drawable.base_loading_img)
                .error(R.mipmap.default_image)
                .fallback(R.mipmap.default_image)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                        // animated images loop forever
                        if(resource.isAnimated()){
                            resource.setLoopCount(-1);
                            resource.start();
                        }
                        // Zoom is switched on only once the real record image is shown.
                        imageView.setImageDrawable(resource);
                        imageView.setZoomable(true);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The error image is shown without zoom, the same as the placeholder
                        // during loading.
                        imageView.setImageDrawable(errorDrawable);
                        imageView.setZoomable(false);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        imageView.setImageDrawable(placeholder);
                        imageView.setZoomable(false);
                    }
                });
    }

    @Override
    public void onBack(int requestCode, Object result, String showMessage, String error) {
        // Only code 1 is a success; every other code goes to the failure state before the base
        // class handles the callback.
        if (requestCode != 1) {
            loadingFailed();
        } else {
            MedicalRecordDetailsRes res=(MedicalRecordDetailsRes)result;
            setData(res.medicalNetUrl);
            loadingSucceed();
        }
        super.onBack(requestCode, result, showMessage, error);
    }
}

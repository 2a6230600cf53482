/*
 * A compound view for one photo slot, made of a rounded image (nice_iv_head) and a delete icon.
 * The slot shows a local file, a remote address loaded by Glide with rounded corners, or an add
 * placeholder. Its tap handlers change with that state. Tapping an empty slot calls
 * OnSelectListener. Tapping a filled slot opens FrgPhotoView through Helper.startActivity. Tapping
 * the delete icon calls OnDeleteListener. The owner decides what select and delete actually do,
 * and reads the slot's content back through getImagePath and getImageAdress.
 */
package com.zenrilin.pictureselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zenrilin.Helper;
import com.zenrilin.R;
import com.zenrilin.base.TitleAct;
import com.zenrilin.glide.GlideRoundTransform;
import com.zenrilin.view.NiceImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class PhotoView extends RelativeLayout {

    /**
     * Only a non-empty value passed to setImagePath sets this field. An empty value later does not
     * clear it.
     */
    private String imagePath;
    private Context context;
    /**
     * Set by the two-argument constructor or by a non-empty value passed to setImageAdress or
     * setImageAdressOnlyShow; an empty value does not clear it.
     */
    private String imageAdress;
    private ImageView iv_delete;
    private NiceImageView nice_iv_head;
    private OnDeleteListener onDeleteListener;
    private OnSelectListener onSelectListener;

    public PhotoView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * imageAdress is assigned before init runs, so init loads this address straight away.
     */
    public PhotoView(Context context, String imageAdress) {
        super(context);
        this.context = context;
        this.imageAdress = imageAdress;
        init();
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * The layout must be inflated before the findViewById calls. The select tap bound here is
     * replaced later by whichever setter runs.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_photo, this);
        nice_iv_head = findViewById(R.id.nice_iv_head);
        iv_delete = findViewById(R.id.iv_delete);
        nice_iv_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect();
                }
            }
        });
        // No constructor sets imagePath, so during construction only the address branch or the
        // placeholder branch can run.
        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            nice_iv_head.setImageBitmap(bitmap);
            iv_delete.setVisibility(View.VISIBLE);
            // The listener field is read at tap time, so a delete listener set after init still
            // takes effect.
            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete();
                    }
                }
            });
        } else if (!TextUtils.isEmpty(imageAdress)) {
            if (getContext() != null) {
                // Glide shows the loading image while loading and again on error. It then
                // center-crops the image and rounds its corners with radius 8; the thumbnail
                // request shows the same loading image with the same rounding.
                Glide.with(getContext())
                        .load(imageAdress)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.picture_loading)
                                .error(R.mipmap.picture_loading)
                                .centerCrop()
                                .transform(new GlideRoundTransform(getContext(), 8)))
                        .thumbnail(loadTransform(getContext(), R.mipmap.picture_loading, 8))
                        .thumbnail(loadTransform(getContext(), R.mipmap.picture_loading, 8))
                        .into(nice_iv_head);
            }
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete();
                    }
                }
            });
        } else {
            // With no source, the slot shows the add placeholder and hides the delete icon.
            nice_iv_head.setImageResource(R.mipmap.dl_zhaopian_xinzeng);
            iv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty path is stored and decoded on the calling thread, the tap opens the preview and
     * the delete icon is shown. An empty path switches the slot back to select-and-placeholder,
     * but the stored path keeps its previous value.
     */
    public void setImagePath(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            this.imagePath = imagePath;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            nice_iv_head.setImageBitmap(bitmap);
            nice_iv_head.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PhotoView.this.imagePath is read at tap time and passed under the key
                    // "imagePath", which is the same extra FrgPhotoView reads.
                    Helper.startActivity(getContext(), FrgPhotoView.class, TitleAct.class, "imagePath", PhotoView.this.imagePath);
                }
            });
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete();
                    }
                }
            });
        } else if (TextUtils.isEmpty(imagePath)) {
            // Swapping the tap handler back to select lets the empty slot ask its owner for a new
            // image.
            nice_iv_head.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectListener != null) {
                        onSelectListener.onSelect();
                    }
                }
            });
            nice_iv_head.setImageResource(R.mipmap.dl_zhaopian_xinzeng);
            iv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Works like setImagePath, but loads a remote address through Glide and opens the preview
     * under the key "imageAdress".
     */
    public void setImageAdress(String imageAdress) {
        if (!TextUtils.isEmpty(imageAdress)) {
            this.imageAdress = imageAdress;
            if (getContext() != null) {
                Glide.with(getContext())
                        .load(imageAdress)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.picture_loading)
                                .error(R.mipmap.picture_loading)
                                .centerCrop()
                                .transform(new GlideRoundTransform(getContext(), 8)))
                        .thumbnail(loadTransform(getContext(), R.mipmap.picture_loading, 8))
                        .thumbnail(loadTransform(getContext(), R.mipmap.picture_loading, 8))
                        .into(nice_iv_head);
            }
            nice_iv_head.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.startActivity(getContext(), FrgPhotoView.class, TitleAct.class, "imageAdress", PhotoView.this.imageAdress);
                }
            });
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete();
                    }
                }
            });
        } else if (TextUtils.isEmpty(imageAdress)) {
            nice_iv_head.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectListener != null) {
                        onSelectListener.onSelect();
                    }
                }
            });
            nice_iv_head.setImageResource(R.mipmap.dl_zhaopian_xinzeng);
            iv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * A read-only variant: a tap still opens the preview, but the delete icon is hidden and no
     * delete listener is bound. An empty address shows the placeholder and leaves the existing tap
     * handler in place.
     */
    public void setImageAdressOnlyShow(String imageAdress) {
        if (!TextUtils.isEmpty(imageAdress)) {
            this.imageAdress = imageAdress;
            if (getContext() != null) {
                Glide.with(getContext())
                        .load(imageAdress)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.picture_loading)
                                .error(R.mipmap.picture_loading)
                                .centerCrop()
                                .transform(new GlideRoundTransform(getContext(), 8)))
                        .thumbnail(loadTransform(getContext(), R.mipmap.picture_loading, 8))
                        .thumbnail(loadTransform(getContext(), R.mipmap.picture_loading, 8))
                        .into(nice_iv_head);
            }
            nice_iv_head.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.startActivity(getContext(), FrgPhotoView.class, TitleAct.class, "imageAdress", PhotoView.this.imageAdress);
                }
            });
            iv_delete.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(imageAdress)) {
            nice_iv_head.setImageResource(R.mipmap.dl_zhaopian_xinzeng);
            iv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a Glide request for a drawable resource, center-cropped and rounded with the given
     * radius. The loaders above use it as their thumbnail.
     */
    public RequestBuilder<Drawable> loadTransform(Context context, @DrawableRes int resourceId, int radius) {
        return Glide.with(context)
                .load(resourceId)
                .apply(new RequestOptions()
                        .centerCrop()
                        .transform(new GlideRoundTransform(context, radius)));
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageAdress() {
        return imageAdress;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Implemented by the owner to remove this slot.
     */
    public interface OnDeleteListener {
        void onDelete();
    }

    /**
     * Implemented by the owner to supply an image for an empty slot.
     */
    public interface OnSelectListener {
        void onSelect();
    }

}

package com.fenneza.appstore.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellario.MP_Application;
import com.mellario.cache.BitmapCache;
import com.mellario.callback.ImageCallback;
import com.mellario.callback.ImageLoader;
import com.mellario.callback.MessageListener;
import com.mellario.entry.Condition;

/** An ImageView that shows a default image and then the image of a Condition, loaded by ImageLoader. */
public class AsyncImageView extends ImageView implements MessageListener {

    private Condition condition;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImage(int resId) {
        if (resId > 0) {
            setImageResource(resId);
        }
    }

    public void load(Condition condition) {
        this.condition = condition;
        if (!show()) {
            ImageLoader.getInstance().loadImage(condition, new ImageCallback(this, 0));
        }
    }

    private boolean show() {
        String key = condition == null ? null : condition.getImageKey();
        Object bitmap = key == null ? null : BitmapCache.getInstance(MP_Application.context).get(key);
        if (bitmap instanceof android.graphics.Bitmap) {
            setImageBitmap((android.graphics.Bitmap) bitmap);
            return true;
        }
        return false;
    }

    @Override
    public void onImageLoaded(Message msg) {
        show();
    }
}

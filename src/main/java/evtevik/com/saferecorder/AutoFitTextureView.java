/*
 * A TextureView that, once given a nonzero aspect ratio, measures itself to the largest size of
 * that ratio that fits the offered width and height. If either part of the ratio is zero, it takes
 * the full offered size.
 */
package evtevik.com.saferecorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitTextureView extends TextureView {

    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Zero is allowed and means fill the space; only negative values are rejected.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 가로, 세로 측정한다.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // 프리뷰 사이즈가 설정이 안되었다면 전체 사이즈로 나타낸다.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // 폭이 비율보다 좁은 경우, 폭에 맞춰 높이를 정한다.
            if (width < height * ratioWidth / ratioHeight) {
                // This uses integer math. For example, with a 4:3 ratio and 1080x1920 offered,
                // 1080 < 1920*4/3 = 2560, so the size is 1080x810.
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);

                // 그 외에는 높이에 맞춰 폭을 정한다.
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }
}

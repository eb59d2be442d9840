package captcha;

import android.graphics.Bitmap;

/** One bundled demo captcha: its image and the text it shows. */
public class CaptchaItem {
    private final Bitmap image;
    private final String answer;

    public CaptchaItem(Bitmap image, String answer) {
        this.image = image;
        this.answer = answer;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getAnswer() {
        return answer;
    }
}

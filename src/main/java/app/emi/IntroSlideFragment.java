package app.emi;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dornelin.pfbalancecheck.R;

/**
 * One intro slide showing a single image resource.
 */
public class IntroSlideFragment extends Fragment {

    private int imageResId;
    private AppCompatImageView slideImage;
    private View rootView;
    Context context;

    /**
     * The image and the context reach the fragment through this factory. The image id is also kept
     * in the arguments, and the context is taken again on attach.
     */
    public static IntroSlideFragment newInstance(Context context, int imageResId) {
        IntroSlideFragment fragment = new IntroSlideFragment();
        fragment.imageResId = imageResId;
        fragment.context = context;
        Bundle args = new Bundle();
        args.putInt("imageResId", imageResId);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view) {
        slideImage = view.findViewById(R.id.ivIntroSlideImage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_intro_slide, container, false);

        // A failure while binding or loading the image is only printed. The inflated view is still
        // returned.
        try {
            bindViews(rootView);
            // Loads the slide image resource into the image view
            Glide.with(context).load(imageResId).into(slideImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageResId = getArguments().getInt("imageResId", imageResId);
        }
    }
}

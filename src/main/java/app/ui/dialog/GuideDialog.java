/*
 * Shows a four-page guide in a ViewPager2 with four indicator images and one description text. A
 * swipe reaches selectPage through the page-change callback. The next and previous buttons change
 * currentPage with wraparound, then move the pager and call selectPage. This keeps currentPage,
 * the indicator backgrounds and the description in step.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.jm.tools.smarttvcast.R;

import java.util.ArrayList;

import app.list.GuidePagerAdapter;

public class GuideDialog extends Dialog {

    public ArrayList<ImageView> indicators = new ArrayList<>();
    public ViewPager2 viewPager;

    public int currentPage = 0;
    /**
     * Description strings are indexed by page. The array's length, the four indicators and the 3
     * used as the last page in the button handlers must agree.
     */
    public int[] guideTextIds = new int[]{R.string.guide_1, R.string.guide_2, R.string.guide_3, R.string.guide_4};
    public AppCompatActivity activity;

    public TextView nextButton;
    public TextView previousButton;
    public ImageView closeButton;
    public TextView descriptionView;

    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView image4;

    public GuideDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide_sm);

        viewPager = findViewById(R.id.vpg_guide);
        nextButton = findViewById(R.id.next_guide);
        previousButton = findViewById(R.id.previous_guide);
        closeButton = findViewById(R.id.img_close);
        descriptionView = findViewById(R.id.des);
        image1 = findViewById(R.id.img_1);
        image2 = findViewById(R.id.img_2);
        image3 = findViewById(R.id.img_3);
        image4 = findViewById(R.id.img_4);
        indicators.add(image1);
        indicators.add(image2);
        indicators.add(image3);
        indicators.add(image4);

        // The pages are fragments hosted by the activity's fragment manager and lifecycle, which
        // is why the dialog keeps an AppCompatActivity instead of a plain Context.
        GuidePagerAdapter adapter = new GuidePagerAdapter(activity.getSupportFragmentManager(), activity.getLifecycle());
        viewPager.setAdapter(adapter);
        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // Sets the indicator and the description for page 0 when the dialog is built.
        selectPage(0);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps forward: 3 becomes 0, and any other page adds one, for example 1 becomes
                // 2.
                currentPage = currentPage >= 3 ? 0 : currentPage + 1;
                viewPager.setCurrentItem(currentPage);
                selectPage(currentPage);
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps backward: 0 becomes 3, and any other page subtracts one.
                currentPage = currentPage <= 0 ? 3 : currentPage - 1;
                viewPager.setCurrentItem(currentPage);
                selectPage(currentPage);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideDialog.this.dismiss();
            }
        });

    }

    /**
     * Highlights the indicator at position, shows that page's text and unselects the rest. A
     * position outside 0 to 3 unselects all four and leaves the text unchanged.
     */
    public void selectPage(int position) {
        currentPage = position;

        for (int i= 0; i < indicators.size(); i++){
            ImageView view = indicators.get(i);
            if(position == i){
                view.setBackgroundResource(R.drawable.bg_select_guide);
                descriptionView.setText(guideTextIds[i]);
            }
            else {
                view.setBackgroundResource(R.drawable.bg_unselect_guide);
            }
        }
    }

}

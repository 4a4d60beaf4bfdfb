package com.application.mj19.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.mj19.R;
import com.application.mj19.model.SelfieDates;
import com.application.mj19.ui.fragments.MakeStatusDialog;
import com.application.mj19.ui.fragments.SelfieImageGridActivity;
import com.application.mj19.util.ApplicationData;
import com.application.mj19.util.SharedPrefNew;
import com.application.mj19.util.ShowInterstitialAds;

import java.util.Arrays;
import java.util.List;

/**
 * Grid of the selfie dates from the default JSON. A date gets a green dot when the list from
 * SharedPrefNew holds it, and a red dot otherwise.
 */
public class DatesGridViewActivity extends Activity {
    CustomAdapter customAdapter;
    RelativeLayout ab_random;
    private String dates;
    ImageView gift_image;
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dates_grid_view);
        GridView simpleGridView = findViewById(R.id.simpleGridView); // get the reference of GridView
        // getView looks dates up in this string, so it has to be set before the grid first
        // draws.
        dates = new SharedPrefNew().getData(this);

        customAdapter = new CustomAdapter(getApplicationContext(), ApplicationData.getInstance().defaultJson.getSelfieDates()); // Create an object of CustomAdapter and set Adapter to GirdView
        simpleGridView.setAdapter(customAdapter);
        // implement setOnItemClickListener event on GridView
        simpleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // set an Intent to Another Activity
                Intent intent = new Intent(DatesGridViewActivity.this, SelfieImageGridActivity.class);
                // The position indexes the same list the adapter was built from, so the extras
                // match the tapped cell only while that list is unchanged.
                intent.putExtra("bigImage", ApplicationData.getInstance().defaultJson.getSelfieDates().get(position).getBigImage()); // put image data in Intent
                intent.putExtra("date", ApplicationData.getInstance().defaultJson.getSelfieDates().get(position).getDate()); // put date in Intent
                startActivity(intent); // start Intent
            }
        });

        new MakeStatusDialog().show(getFragmentManager(), "ShareDialog");
        new ShowInterstitialAds(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The string is read again on return, so dates marked on another screen turn green.
        // notifyDataSetChanged() then redraws every cell.
        dates = new SharedPrefNew().getData(this);
        customAdapter.notifyDataSetChanged();
    }

    public class CustomAdapter extends BaseAdapter {
        Context context;
        List<SelfieDates> selfieDatesList;
        LayoutInflater inflater;

        public CustomAdapter(Context applicationContext, List<SelfieDates> selfieDatesList) {
            this.context = applicationContext;
            this.selfieDatesList = selfieDatesList;
            inflater = LayoutInflater.from(applicationContext);
        }

        @Override
        public int getCount() {
            return selfieDatesList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new view and ignores the recycled one passed in.
            view = inflater.inflate(R.layout.grid_view_item, null); // inflate the view
            TextView month = view.findViewById(R.id.month); // get the references of the item views
            TextView day = view.findViewById(R.id.date);
            TextView name = view.findViewById(R.id.name);
            ImageView img_color = view.findViewById(R.id.status);

            SelfieDates selfieDates = selfieDatesList.get(i);
            if(selfieDates != null){
                name.setText(selfieDates.getName());
                // The date must hold at least one '-', or dayAndMonth[1] throws. For example,
                // "12-Mar" puts "12" in day and "Mar" in month.
                String[] dayAndMonth = selfieDates.getDate().split("-");
                day.setText(dayAndMonth[0]);
                month.setText(dayAndMonth[1]);

                // Whole entries of the comma-separated list, so "12-Mar" does not match "2-Mar".
                if(Arrays.asList(dates.split(",")).contains(selfieDates.getDate())){
                    img_color.setBackgroundResource(R.drawable.green_color_dot);
                }else {
                    img_color.setBackgroundResource(R.drawable.red_color_dot);
                }

            }


            return view;
        }
    }
}

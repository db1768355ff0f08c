/*
 * Lists the numbered setup steps shown as demo screens, each row with an index label, an
 * instruction string and a picture. All three are looked up from the DemoScreen's screenIndex: the
 * dataset sets the row order, while the content comes from fixed switches. Text colors follow a
 * light or dark mode, and calling setMode then updateMode rebinds the rows in the new colors. The
 * context used for colors and strings is captured in onCreateViewHolder, before any bind.
 */
package com.selmeto.uartnew.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeto.uartnew.R;
import com.selmeto.uartnew.model.DemoScreen;

import java.util.ArrayList;

public class ScreensAdapter extends RecyclerView.Adapter<ScreensAdapter.ScreenViewHolder> {

    private ArrayList<DemoScreen> dataset;
    /**
     * Read on each bind; 0 picks the light colors and any other value the dark ones.
     */
    private int mode = 0; // 0 = light, 1 = dark
    private Context mContext;

    public ScreensAdapter(ArrayList<DemoScreen> dataset) {
        this.dataset = dataset;
    }

    @NonNull
    @Override
    public ScreenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_demo_screen,parent,false);
        mContext= parent.getContext();
        return new ScreenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenViewHolder holder, int position) {

        DemoScreen demoScreen = dataset.get(position);
        holder.screenIndex.setText(getDisplayIndex(demoScreen.getScreenIndex()));
        holder.screenText.setText(getScreenText(demoScreen.getScreenIndex()));
        holder.imgScreen.setImageResource(getImageResource(demoScreen.getScreenIndex()));

        if (mode == 0 ){

            holder.screenIndex.setTextColor(ContextCompat.getColor(mContext,R.color.qr_screen_index));
            holder.screenText.setTextColor(ContextCompat.getColor(mContext,R.color.main_text));

        }else {

            holder.screenIndex.setTextColor(ContextCompat.getColor(mContext,R.color.param_name_dark));
            holder.screenText.setTextColor(ContextCompat.getColor(mContext,R.color.mode_buttons_dark));
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Swaps in a copy of the same entries and notifies a full change, so every row rebinds with
     * the current mode.
     */
    public void updateMode() {
        ArrayList<DemoScreen> temp = dataset;
        dataset=new ArrayList<>();
        dataset.addAll(temp);
        notifyDataSetChanged();
    }



    /**
     * Maps indices 0 to 5 to six pictures; any other index falls back to the first picture.
     */
    private int getImageResource(int screenIndex)
    {
        switch (screenIndex){

            case 0:
                return R.drawable.demo_screen_1;
            case 1:
                return R.drawable.demo_screen_2;
            case 2:
                return R.drawable.demo_screen_3;
            case 3:
                return R.drawable.demo_screen_4;
            case 4:
                return R.drawable.demo_screen_5;
            case 5:
                return R.drawable.demo_screen_6;
        }
        return R.drawable.demo_screen_1;

    }
    /**
     * Turns the zero-based index into a one-based label, zero-padded below 10: 0 gives "01", 4
     * gives "05", and 12 gives "13".
     */
    private String getDisplayIndex(int screenIndex)
    {
        if (screenIndex < 10){
            return "0"+(screenIndex + 1);
        }else {
            return String.valueOf(screenIndex + 1);
        }
    }

    /**
     * Indices 0 to 5 map to the six step instructions; any other index gets the value placeholder
     * string. It reads mContext, so it only works after onCreateViewHolder has run.
     */
    private String getScreenText(int screenIndex)
    {

        switch (screenIndex)
        {
            case 0:
                return  mContext.getResources().getString(R.string.login_to_account);
            case 1:
                return  mContext.getResources().getString(R.string.click_on_add);
            case 2:
                return  mContext.getResources().getString(R.string.select_the_squair_device);
            case 3:
                return  mContext.getResources().getString(R.string.scan_the_qr_lowercase);
            case 4:
                return  mContext.getResources().getString(R.string.configure_the_device);
            case 5:
                return  mContext.getResources().getString(R.string.check_the_data);
            default:
                return  mContext.getResources().getString(R.string.value_placeholder);

        }
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    class ScreenViewHolder extends RecyclerView.ViewHolder{

        TextView screenIndex,screenText;
        ImageView imgScreen;

        public ScreenViewHolder(@NonNull View itemView) {
            super(itemView);
            screenIndex = itemView.findViewById(R.id.screen_index);
            screenText = itemView.findViewById(R.id.screen_text);
            imgScreen = itemView.findViewById(R.id.img_screen);
        }
    }
}

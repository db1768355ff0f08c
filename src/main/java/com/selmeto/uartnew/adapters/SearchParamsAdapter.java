/*
 * Shows location search results as "location, city, country" rows. On a tap, it passes the chosen
 * Location to the hosting IndoorOutdoorFragment and closes the search dialog. The fragment is held
 * through a WeakReference and cast to IndoorOutdoorFragment on each tap. updateList replaces the
 * results with a copy of the new list and redraws every row.
 */
package com.selmeto.uartnew.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeto.uartnew.R;
import com.selmeto.uartnew.fragments.IndoorOutdoorFragment;
import com.selmeto.uartnew.model.Location;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SearchParamsAdapter extends RecyclerView.Adapter<SearchParamsAdapter.SearchViewHolder> {

    private ArrayList<Location> locations;
    private Context mContext;
    private WeakReference<Fragment> fragmentRef;
    private Dialog dialog;

    public SearchParamsAdapter(ArrayList<Location> locations, Dialog dialog,Fragment fragment)
    {
        this.locations = locations;
        this.fragmentRef = new WeakReference<>(fragment);
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_location,parent, false);
        mContext = parent.getContext();
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {

        final Location location = locations.get(position);
        holder.txtLocation.setText(location.getLocationName() + ", " + location.getCityName() + ", " + location.getCountryName());
        holder.llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final IndoorOutdoorFragment indoorOutdoorFragment = (IndoorOutdoorFragment) fragmentRef.get();
                // If the fragment's outdoor loading indicator is INVISIBLE, setLocationData is
                // posted to run 2000 ms later on the current thread's Looper; otherwise it runs at
                // once. The dialog is dismissed right away either way, and false is passed as the
                // second argument in both paths.
                if(indoorOutdoorFragment.loading_outdoor.getVisibility() == View.INVISIBLE)
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            indoorOutdoorFragment.setLocationData(location, false);
                        }
                    },2000);

                }else {
                    indoorOutdoorFragment.setLocationData(location, false);
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Copies the entries so that later edits to the caller's list do not change what is shown
     * until the next call.
     */
    public void updateList(ArrayList<Location> list){
        locations = new ArrayList<>();
        locations.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return locations.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder{

        TextView txtLocation;
        LinearLayout llLocation;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);

            txtLocation = itemView.findViewById(R.id.txt_location);
            llLocation = itemView.findViewById(R.id.ll_location);
        }
    }
}

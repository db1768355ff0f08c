/*
 * Shows a list of city names in a dialog. When a row is tapped, the adapter hands that city name
 * to the hosting IndoorOutdoorFragment and closes the dialog. Each row binds its own click
 * listener that captures the city name, so no position lookup is needed at tap time. The fragment
 * is held only through a WeakReference, so the adapter does not keep it alive. The dialog is held
 * directly and dismissed after every tap.
 */
package com.selmeto.uartnew.adapters;

import android.app.Dialog;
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
import com.selmeto.uartnew.model.BigCity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BigCitiesAdapter extends RecyclerView.Adapter<BigCitiesAdapter.BigCityViewHolder> {

    private ArrayList<BigCity> dataset;
    /**
     * Cast to IndoorOutdoorFragment on each tap, so the fragment passed to the constructor must be
     * of that type.
     */
    private WeakReference<Fragment> fragmentRef;
    private Dialog dialog;

    public BigCitiesAdapter(ArrayList<BigCity> dataset, Fragment fragment, Dialog dialog) {
        this.dataset = dataset;
        this.fragmentRef = new WeakReference<>(fragment);
        this.dialog = dialog;
    }


    @NonNull
    @Override
    public BigCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big_city,parent,false);
        return new BigCityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BigCityViewHolder holder, final int position) {

        final String cityName = dataset.get(position).getCityName();
        holder.txt_location.setText(cityName);
        holder.ll_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final IndoorOutdoorFragment indoorOutdoorFragment = (IndoorOutdoorFragment) fragmentRef.get();
                // When the fragment's outdoor loading indicator is INVISIBLE, the city lookup is
                // posted to run 2000 ms later; any other visibility calls it at once. The dialog
                // is dismissed right away in both cases, before a delayed lookup runs.
                if(indoorOutdoorFragment.loading_outdoor.getVisibility() == View.INVISIBLE)
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            indoorOutdoorFragment.getCityDetails(cityName);
                        }
                    },2000);

                }else {
                    indoorOutdoorFragment.getCityDetails(cityName);
                }
                dialog.dismiss();
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    class BigCityViewHolder extends RecyclerView.ViewHolder {

        TextView txt_location;
        LinearLayout ll_location;

        public BigCityViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_location = itemView.findViewById(R.id.txt_location);
            ll_location = itemView.findViewById(R.id.ll_location);

        }
    }
}

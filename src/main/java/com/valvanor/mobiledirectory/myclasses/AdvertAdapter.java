/*
 * Binds each advert name of MainActivity's array to one item of the horizontal strip. The name is
 * shown as text, UniversalClasses.setLogos picks the logo and slogan from it, and a tap hands the
 * name back to MainActivity.showAdvert. The activity is typed as MainActivity for that call.
 */
package com.valvanor.mobiledirectory.myclasses;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvanor.mobiledirectory.MainActivity;
import com.valvanor.mobiledirectory.R;

/**
 * The adverts: each shows a company's logo, slogan and name. A tap lists that company's contacts.
 */
public class AdvertAdapter extends RecyclerView.Adapter<AdvertAdapter.AdvertHolder> {

    private final MainActivity activity;
    private final String[] adverts;

    public AdvertAdapter(MainActivity activity, String[] adverts){
        this.activity = activity;
        this.adverts = adverts;
    }

    @Override
    public AdvertHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdvertHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.advert_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AdvertHolder holder, int position) {
        // Captured as a final local on each bind, so the listener set for a recycled holder sends
        // the advert now at that position.
        final String advertName = adverts[position];
        holder.name.setText(advertName);
        UniversalClasses.setLogos(advertName, holder.logo, holder.slogan);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showAdvert(advertName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return adverts.length;
    }

    /**
     * Looks the three views up once per inflated item, so each bind reuses them instead of
     * searching the layout again.
     */
    static class AdvertHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView slogan;
        final TextView name;

        AdvertHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.advert_logo);
            slogan = itemView.findViewById(R.id.advert_slogan);
            name = itemView.findViewById(R.id.advert_name);
        }
    }
}

/*
 * Builds one row per pack for a list. Each row shows the pack name, a solved/total count or a tick
 * once all are solved, a progress chart and a lock icon. dataList entries are space-separated
 * strings of pack name, solved count and total count, and statusList holds that pack's status at
 * the same position. Tapping the row's image opens SelectSentence for that pack.
 */
package com.velrerex.sentence_maker.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrerex.sentence_maker.R;
import com.velrerex.sentence_maker.SelectSentence;
import com.txusballesteros.widgets.FitChart;

import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter {
    private Context context;
    private int resource;
    private ArrayList<String> dataList;
    private ArrayList<String> statusList;
    int totalLevel = 0;
    int solveLevel = 0;
    float percentage;

    public ListAdapter(@NonNull Context context, int resource, ArrayList<String> dataList,ArrayList<String> packStatus) {
        super(context, resource,dataList);
        this.context = context;
        this.resource = resource;
        this.dataList = dataList;
        statusList = packStatus;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call; convertView is not reused.
        View vl = inflater.inflate(resource,null,false);
        final TextView textViewPackName = vl.findViewById(R.id.text_view_pack_name);
        TextView textView = vl.findViewById(R.id.text_view);
        ImageView imageViewLock = vl.findViewById(R.id.image_view_lock);
        ImageView textViewImage = vl.findViewById(R.id.text_view_image);
        FitChart fitChart = vl.findViewById(R.id.fitChart);
        // For an entry "Pack1 3 8" this gives name "Pack1", solved "3" and total "8".
        String[] info = dataList.get(position).split(" ");
        textViewPackName.setText(info[0]);  //Pack name

        // Compared as text: when solved equals total, the count is hidden and the tick image is
        // shown instead.
        if(info[1].equals(info[2])){
            textView.setText("Completed");
            textView.setVisibility(View.GONE);
            textViewImage.setVisibility(View.VISIBLE);
            textViewImage.setBackgroundResource(R.drawable.tick1);
        }
        else{
            textView.setText(info[1] +"/"+info[2]); //solved / total
        }

        solveLevel = Integer.parseInt(info[1]);
        totalLevel = Integer.parseInt(info[2]);
        // Integer division happens before the float conversion, so 3 of 8 gives 300/8 = 37, stored
        // as 37.0.
        percentage = (solveLevel*100)/totalLevel;
        fitChart.setValue(percentage);
        // Only the statuses "start" and "complete" hide the lock; any other value shows it.
        if(statusList.get(position).equals("start") || statusList.get(position).equals("complete")) {
            imageViewLock.setVisibility(View.INVISIBLE);
        }
        else{
            imageViewLock.setVisibility(View.VISIBLE);
        }
        textViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The pack name is read back from the row's label, so it matches the first field
                // of the entry.
                bundle.putString("packName",(String)textViewPackName.getText());
                Intent intent = new Intent(context, SelectSentence.class);
                intent.putExtras(bundle);
                // Needed because startActivity is called on the stored context, which need not be
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return vl;
    }


}

/*
 * Builds one list row per position from three parallel arrays: thumbnail from imgid, title from
 * itemname, and a read count looked up in the database by the key in nomedahistoria. The
 * superclass gets itemname, so the row count is that array's length, and the other two arrays must
 * be at least as long.
 */
package com.britera.roberto.mystories;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row per story: thumbnail, title and the story's read count. The three arrays are parallel,
 * as in ListaHistorias.
 */
public class CustomListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] itemname;
    private final Integer[] imgid;
    private final String[] nomedahistoria;
    /**
     * One DBAdapter serves the lookups of every row.
     */
    private final DBAdapter dbadapter;

    public CustomListAdapter(Activity context, String[] itemname, Integer[] imgid, String[] nomedahistoria) {
        super(context, R.layout.mylist, itemname);
        this.context = context;
        this.itemname = itemname;
        this.imgid = imgid;
        this.nomedahistoria = nomedahistoria;
        dbadapter = new DBAdapter(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, and the recycled view is not used.
        View rowView = inflater.inflate(R.layout.mylist, parent, false);

        ImageView imagem = rowView.findViewById(R.id.icon);
        TextView titulo = rowView.findViewById(R.id.item);
        TextView leituras = rowView.findViewById(R.id.leituras);

        imagem.setImageResource(imgid[position]);
        titulo.setText(itemname[position]);
        // getLeituras returns 0 for a key with no row, and the number fills the leituras format,
        // which displays as "Reads: 2".
        leituras.setText(context.getString(R.string.leituras, dbadapter.getLeituras(nomedahistoria[position])));
        return rowView;
    }
}

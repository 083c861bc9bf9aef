/*
 * Supplies the rows of an Android list, one per MatchCollItem. Each row shows the item's detail:
 * its title, its time as seconds, and a purple background plus selected state while that detail is
 * playing. Row views are inflated once, and their child lookups are cached in a ViewHolder kept in
 * the view's tag, so recycled views skip the inflate and find calls. The adapter holds the
 * caller's list itself rather than a copy.
 */
package tcking.github.com.giraffeplayer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tcking.github.com.giraffeplayer.domain.MatchCollDetail;
import tcking.github.com.giraffeplayer.domain.MatchCollItem;

public class MatchCollListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MatchCollItem> matchCollItems;

    public MatchCollListAdapter(Context context, ArrayList<MatchCollItem> matchCollItems) {
        this.context = context;
        this.matchCollItems = matchCollItems;
    }


    @Override
    public int getCount() {
        // The row count comes straight from the shared list, so it follows any change the caller
        // makes to that list.
        return matchCollItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Every position is treated as a detail row, since getDetail is read whatever the item's
        // type.
        MatchCollDetail matchCollDetail = matchCollItems.get(position).getDetail();
        // A fresh view is inflated and its children are looked up once, then the holder is stored
        // as the tag. A recycled view returns that same holder from getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.match_coll_list_li, null);
            holder = new ViewHolder();
            holder.click_ll = (LinearLayout) convertView.findViewById(R.id.match_coll_list_li_click_ll);
            holder.duration_tv = (TextView) convertView.findViewById(R.id.match_coll_list_li_duration_tv);
            holder.title_tv = (TextView) convertView.findViewById(R.id.match_coll_list_li_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置样式
        if(matchCollDetail.isPlaying()){
            holder.duration_tv.setSelected(true);
            holder.click_ll.setBackgroundColor(ContextCompat.getColor(context,R.color.list_purple));
        }else {
            holder.duration_tv.setSelected(false);
            holder.click_ll.setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
        }

        //设置值
        holder.duration_tv.setText(matchCollDetail.getTime()+"s");
        holder.title_tv.setText(matchCollDetail.getTitle());

        return convertView;
    }

    /**
     * Caches the three child views of one row, so findViewById runs only when the row is first
     * inflated.
     */
    static class ViewHolder{
        TextView duration_tv;
        TextView title_tv;
        LinearLayout click_ll;
    }
}

/*
 * Shows live rooms as cards in a list. Each card has a status icon, a room title, a game icon, a
 * channel name, a viewer count and a cover banner whose height comes from the screen width.
 * getView reuses rows through a ViewHoder and rebinds every field. It then sets up the card from
 * the live type: type "0" hides the banner and turns off taps, while any other type shows the
 * banner and opens the new live activity for the room.
 */
package com.torrevik.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrevik.project.ImbaApp;
import com.torrevik.project.R;
import com.torrevik.project.domain.ImbaNewLive;
import com.torrevik.project.tools.RedirectTools;
import com.torrevik.project.tools.Tools;
import com.torrevik.project.widget.RoundImageViewByXfermode;

import java.text.DecimalFormat;
import java.util.ArrayList;

//直播页面adapter
public class FragImbaNewLiveAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ImbaNewLive> imbaNewLives;
    private Fragment fragment;
    /**
     * Banner height in pixels, equal to screen width * 0.5625. For example, 720 px gives 405.
     */
    private int height;

    public FragImbaNewLiveAdapter(Fragment fragment, ArrayList<ImbaNewLive> imbaNewLives) {
        this.context=fragment.getContext();
        this.imbaNewLives=imbaNewLives;
        this.fragment=fragment;
        int screenWidth = Tools.getScreenWidth((Activity) context);
        double heightRatio = 0.5625;
        height = (int) (screenWidth * heightRatio);
    }

    @Override
    public int getCount() {
        return imbaNewLives.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the sibling adapters, this returns the room itself, and the id is simply the
        // position.
        return imbaNewLives.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        // setIstouch is called only at inflation because its value is the same for every row. It
        // is false for the two icons and true for the cover.
        if(convertView==null){
             convertView=View.inflate(context, R.layout.imbalive_item,null);
            hoder=new ViewHoder();
            hoder.live_type_img= (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_imba_live_living_iv);
             hoder.live_type_img.setIstouch(false);
            hoder.livingTitle= (TextView) convertView.findViewById(R.id.frag_imba_live_title);
            hoder.game_img= (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_imba_liveing_game_img);
            hoder.game_img.setIstouch(false);
            hoder.game_changes= (TextView) convertView.findViewById(R.id.frag_imba_liveing_game_changes);
            hoder.peopel_sum= (TextView) convertView.findViewById(R.id.frag_imba_liveing_game_people_sum);
            hoder.living_live_imgs= (RoundImageViewByXfermode) convertView.findViewById(R.id.frag_imba_live_li_living_iv);
            hoder.living_live_imgs.setIstouch(true);
            hoder.living_rl= (RelativeLayout) convertView.findViewById(R.id.frag_imba_live_li_living_rl);
            hoder.content_ll= (LinearLayout) convertView.findViewById(R.id.content_ll);
            convertView.setTag(hoder);
        }else{
          hoder= (ViewHoder) convertView.getTag();
        }
        final ImbaNewLive imbaNewLive=imbaNewLives.get(position);
        //直播高度设置
        hoder.living_rl.getLayoutParams().height=height;
        //直播图标类型设置
        String live_type=imbaNewLive.getLive_type();
        // A null live_type throws here. An unknown value leaves the icon from the row's previous
        // use.
        switch (live_type){
            case "0"://休息
                 hoder.live_type_img.setImageFragmentResoute(R.drawable.frag_imba_live_rest_new,fragment);
                break;
            case "1"://直播
                 hoder.live_type_img.setImageFragmentResoute(R.drawable.frag_imba_live_living_new,fragment);
                break;
            case "2"://录播
                 hoder.live_type_img.setImageFragmentResoute(R.drawable.frag_imba_live_video_new,fragment);
                break;
        }
        hoder.livingTitle.setText(imbaNewLive.getRoom_title());
        hoder.game_img.setImageUrlFragment(imbaNewLive.getGame_image(),fragment);
        hoder.game_changes.setText(imbaNewLive.getChannel_name());
        // A null or empty count shows blank text. A count of 10000 or more is divided by 10000 and
        // formatted with two decimals plus 万: 12345 gives 1.2345, which becomes "1.23万". A smaller
        // count is shown as given. A non-numeric string makes parseDouble throw
        // NumberFormatException.
        if(imbaNewLive.getPerson_num()!=null&&!imbaNewLive.getPerson_num().equals("")){
            if(Double.parseDouble(imbaNewLive.getPerson_num())>=10000){
                DecimalFormat decimalFormat=new DecimalFormat(".00");
                String string =decimalFormat.format(Double.parseDouble(imbaNewLive.getPerson_num())/10000);
                hoder.peopel_sum.setText(string+"万");
            }else {
                hoder.peopel_sum.setText(imbaNewLive.getPerson_num());
            }
        }else {
            hoder.peopel_sum.setText("");
        }
        hoder.living_live_imgs.setImageUrlFragment(imbaNewLive.getImage(),fragment);
        //跳转事件点击
        if(imbaNewLive.getLive_type().equals("0")){
            hoder.living_rl.setVisibility(View.GONE);
            hoder.content_ll.setBackground(ImbaApp.getInstance().getResources().getDrawable(R.color.white));
            hoder.content_ll.setClickable(false);
        }else {
            hoder.content_ll.setClickable(true);
            hoder.content_ll.setBackground(ImbaApp.getInstance().getResources().getDrawable(R.drawable.sel_square_white_bt));
            hoder.living_rl.setVisibility(View.VISIBLE);
            hoder.content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The room id and channel name come from the captured final room, so a reused
                    // card opens the room currently bound to it.
                    RedirectTools.redirectNewLiveActivity(context, imbaNewLive.getLive_room_id(), imbaNewLive.getChannel_name(),"1");
                }
            });
        }
        return convertView;
    }
    /**
     * Caches the eight child views of one card, stored as the card's tag.
     */
    static class ViewHoder{
        RoundImageViewByXfermode live_type_img;
        TextView livingTitle;
        RoundImageViewByXfermode game_img;
        TextView game_changes;
        TextView peopel_sum;
        RelativeLayout living_rl;
        RoundImageViewByXfermode living_live_imgs;
        LinearLayout content_ll;
    }
}

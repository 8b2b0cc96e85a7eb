/*
 * Fills a club header view with the club's round avatar, or the default image when the URL is null
 * or empty, and a tag icon chosen by club type.
 */
package com.daldavio.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalretra.glide.GlideUtil;
import com.daldavio.R;
import com.daldavio.ResDefinition;

public class ClubHeadUtil {

    public static void setClubHead(String url, int type, View view, Context context){
        ImageView iconHead = view.findViewById(R.id.club_icon_head);

        if (url == null || url.equals("")) {
            iconHead.setImageResource(R.drawable.club_default);
        } else {
            GlideUtil.loadCircleImage(context, url, iconHead, R.drawable.club_default);
        }

        ImageView iconTag = view.findViewById(R.id.club_icon_tag);
        // type indexes ResDefinition.CLUB_TYPE directly, so an out-of-range type throws
        // ArrayIndexOutOfBoundsException. The view must also contain both icon ids.
        iconTag.setImageResource(ResDefinition.CLUB_TYPE[type]);

    }
}

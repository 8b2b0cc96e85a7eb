/*
 * Stand-in for LeanCloud ChatKit's LCIMCommonListAdapter, written for this project: a list of items shown by one
 * holder class, whose holders come from the class's `public static LCIMCommonViewHolder.ViewHolderCreator
 * HOLDER_CREATOR` field.
 */
package cn.leancloud.chatkit.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.leancloud.chatkit.viewholder.LCIMCommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LCIMCommonListAdapter<T> extends RecyclerView.Adapter<LCIMCommonViewHolder> {
    private final LCIMCommonViewHolder.ViewHolderCreator<?> creator;
    private final List<T> dataList = new ArrayList<>();

    public LCIMCommonListAdapter(Class<?> holderClass) {
        try {
            creator = (LCIMCommonViewHolder.ViewHolderCreator<?>) holderClass.getField("HOLDER_CREATOR").get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException(holderClass.getName() + " has no public static HOLDER_CREATOR", e);
        }
    }

    public void setDataList(List<T> datas) {
        dataList.clear();
        if (datas != null) {
            dataList.addAll(datas);
        }
    }

    @Override
    public LCIMCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return creator.createByViewGroupAndType(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(LCIMCommonViewHolder holder, int position) {
        holder.bindData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}

package com.valdaren.mall.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.activity.home.SearchActivity;
import com.valdaren.mall.fragment.HomeFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Search: hot words, searching by name, and a blank search. */
public class SearchTest extends HomeTestBase {

    @Test
    public void hotWordsAndNamesFindGoods() {
        MainActivity main = startSignedIn();
        click(fragment(main, HomeFragment.class).getView().findViewById(R.id.tv_search));
        SearchActivity search = follow(main);
        ViewGroup chips = search.findViewById(R.id.flowlayout);
        waitFor(() -> chips.getChildCount() > 0);
        assertEquals(server.state().hotSearch(), chipTexts(chips));

        click(search.findViewById(R.id.tv_search));
        assertEquals("请输入商品名称", lastToast());
        assertEquals(View.GONE, search.findViewById(R.id.layout_result).getVisibility());

        click(chips.getChildAt(server.state().hotSearch().indexOf("橙")));
        RecyclerView list = goods(search.getWindow().getDecorView());
        assertEquals(Arrays.asList("赣南脐橙", "鲜榨橙汁"), names(list));
        assertEquals("橙", ((EditText) search.findViewById(R.id.et_search)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("苹果");
        click(search.findViewById(R.id.tv_search));
        waitFor(() -> names(list).equals(Arrays.asList("红富士苹果")));
        click(list.getChildAt(0).findViewById(R.id.iv_add));
        waitFor(() -> "1".equals(text(list.getChildAt(0), R.id.tv_num)));
        assertEquals(1, inCart("1001"));
    }

    private static List<String> chipTexts(ViewGroup chips) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            texts.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}

/*
 * Tests the search screen opened from the home tab: the hot-word chips loaded from the server, the
 * toast for an empty search, search by word, adding to the cart from a result, and paged loading.
 * The paging test adds 25 matching goods, reads them in pages of 20, makes one load-more fail
 * while the shop is down, and then starts a new search while a load-more is still pending. The two
 * helpers at the end add numbered goods and read the chip texts.
 */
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

/** Search: hot words, searching by name, a blank search, and paging. */
public class SearchTest extends HomeTestBase {

    @Test
    public void hotWordsAndNamesFindGoods() {
        MainActivity main = startSignedIn();
        click(fragment(main, HomeFragment.class).getView().findViewById(R.id.tv_search));
        SearchActivity search = follow(main);
        ViewGroup chips = search.findViewById(R.id.flowlayout);
        // Hot words arrive from the server after the screen opens, so the chips are empty at
        // first.
        waitFor(() -> chips.getChildCount() > 0);
        // Chips appear in the same order as the server's hot-word list.
        assertEquals(server.state().hotSearch(), chipTexts(chips));

        click(search.findViewById(R.id.tv_search));
        // Searching with an empty box only shows a toast; the result area stays hidden.
        assertEquals("请输入商品名称", lastToast());
        assertEquals(View.GONE, search.findViewById(R.id.layout_result).getVisibility());

        // The chip is found by the word's position in the server's list, which the order check
        // above makes reliable.
        click(chips.getChildAt(server.state().hotSearch().indexOf("橙")));
        RecyclerView list = goods(search.getWindow().getDecorView());
        assertEquals(Arrays.asList("赣南脐橙", "鲜榨橙汁"), names(list));
        // Tapping a chip also puts its word into the search box.
        assertEquals("橙", ((EditText) search.findViewById(R.id.et_search)).getText().toString());

        ((EditText) search.findViewById(R.id.et_search)).setText("苹果");
        click(search.findViewById(R.id.tv_search));
        // A new search replaces the results; the list view object stays the same.
        waitFor(() -> names(list).equals(Arrays.asList("红富士苹果")));
        click(list.getChildAt(0).findViewById(R.id.iv_add));
        waitFor(() -> "1".equals(text(list.getChildAt(0), R.id.tv_num)));
        // One tap on the row's add button puts exactly one unit of that goods in the cart.
        assertEquals(1, inCart("1001"));
    }

    @Test
    public void loadMoreAsksAgainForAFailedPageAndANewSearchReplacesTheList() {
        // 25 goods named 样品01 to 样品25 all match the word below, more than one page of 20.
        addGoods(25);
        MainActivity main = startSignedIn();
        click(fragment(main, HomeFragment.class).getView().findViewById(R.id.tv_search));
        SearchActivity search = follow(main);
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.et_search)).setText("样品");
        click(search.findViewById(R.id.tv_search));
        RecyclerView list = goods(screen);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // A failed load-more leaves its page to be asked for again.
        whileShopIsDown(() -> loadMore(screen));
        // The same 25 ids are added a second time; the total afterwards is still 25.
        addGoods(25);
        loadMore(screen);
        // 20 from the first page plus 5 from the page asked for again gives 25.
        waitFor(() -> list.getAdapter().getItemCount() == 25);

        // Searching another word while a pull for more waits: the word's one page replaces the list.
        // (The first page again, from the top, so that the shorter list does not ask for more by itself.)
        list.scrollToPosition(0);
        pass(100);
        click(search.findViewById(R.id.tv_search));
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Both the load-more and the new search are sent while this thread holds the server
        // state's lock, with 2.1 s of time passing inside the block.
        synchronized (server.state()) {
            loadMore(screen);
            ((EditText) search.findViewById(R.id.et_search)).setText("样品1");
            click(search.findViewById(R.id.tv_search));
            pass(2100);
        }
        waitFor(() -> list.getAdapter().getItemCount() != 20);
        // 样品1 matches only 样品10 to 样品19, which is 10 goods; seeing 10 rather than 10 plus a page
        // shows the late load-more was not appended.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    /** Adds goods 样品01, 样品02, ... to the shop. */
    private void addGoods(int count) {
        for (int i = 1; i <= count; i++) {
            // For i = 1 the id is 9711 and the name 样品01; for i = 25 the id is 9735 and the name
            // 样品25, padded to two digits so every name has the same length.
            addGoods("97" + (10 + i), String.format("样品%02d", i), "111", "1", i, "1.00", 9);
        }
    }

    private static List<String> chipTexts(ViewGroup chips) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Every chip is expected to be a TextView; any other child would fail the cast.
            texts.add(((TextView) chips.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}

/*
 * Shows completion statistics for the four difficulty levels, one card per level. Loader ids 0 to
 * 3 each query the scoreboard for completed games of one level. When a cursor arrives, its rows
 * are folded into a count, a best score and an average time for that level's card. A card whose
 * query returns no rows shows its empty text instead.
 */
package com.lorrato.sudoku.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrato.sudoku.App;
import com.lorrato.sudoku.R;
import com.lorrato.sudoku.data.ScoreboardContract;
import com.lorrato.sudoku.fragment.base.BaseFragment;
import com.lorrato.sudoku.util.DurationFormatter;

public class ScoreboardFragment extends BaseFragment implements LoaderCallbacks<Cursor> {

    private static final String[] scoreProjection = { "level", "number", "time", "completed",
            "cheats" };

    private View easyCard, mediumCard, hardCard, extremeCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_scoreboard, container, false);
        bindCards(root);
        showLevelTitles();
        return root;
    }

    private void bindCards(View root) {
        easyCard = root.findViewById(R.id.scorecard_easy);
        mediumCard = root.findViewById(R.id.scorecard_medium);
        hardCard = root.findViewById(R.id.scorecard_hard);
        extremeCard = root.findViewById(R.id.scorecard_extreme);
    }

    private void showLevelTitles() {
        ((TextView) easyCard.findViewById(R.id.level)).setText(R.string.level_easy);
        ((TextView) mediumCard.findViewById(R.id.level)).setText(R.string.level_medium);
        ((TextView) hardCard.findViewById(R.id.level)).setText(R.string.level_hard);
        ((TextView) extremeCard.findViewById(R.id.level)).setText(R.string.level_extreme);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restartLoader runs a fresh query on each activity creation rather than reusing a
        // previous cursor, so newly finished games appear.
        getLoaderManager().restartLoader(0, null, this);
        getLoaderManager().restartLoader(1, null, this);
        getLoaderManager().restartLoader(2, null, this);
        getLoaderManager().restartLoader(3, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String level;
        switch (id) {
        // Ids 0 to 2 map to easy, medium and hard; any other id falls to extreme, matching loader
        // 3 in onActivityCreated.
        case 0:
            level = "easy";
            break;
        case 1:
            level = "medium";
            break;
        case 2:
            level = "hard";
            break;
        default:
            level = "extreme";
            break;
        }
        return new CursorLoader(App.getContext(), ScoreboardContract.CONTENT_URI, scoreProjection,
                "completed =? AND level =? ", new String[] { "1", level }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
        case 0:
            showLevel("easy", easyCard, data);
            break;
        case 1:
            showLevel("medium", mediumCard, data);
            break;
        case 2:
            showLevel("hard", hardCard, data);
            break;
        case 3:
            showLevel("extreme", extremeCard, data);
            break;
        }
    }

    private void showLevel(String level, View card, Cursor data) {
        // moveToFirst leaves the cursor on the first row, which the do-while in computeLevelStats
        // reads before advancing.
        if (data.moveToFirst()) {
            computeLevelStats(level, data);
        } else {
            // No scores, show empty text
            card.findViewById(R.id.scorecard_empty).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        loader.reset();
    }

    private void computeLevelStats(String level, Cursor data) {
        BestScore best = new BestScore();
        long totalTime = 0;
        int completed = 0;

        // A do-while is needed because the cursor already sits on the first row, so completed is
        // at least 1 and the division below cannot be by zero.
        do {
            long time = data.getLong(data.getColumnIndex("time"));
            int cheats = data.getInt(data.getColumnIndex("cheats"));
            // BestScore decides which time and cheat count is better; the winning row's puzzle
            // number is kept with it.
            if (best.isBetter(time, cheats)) {
                best.set(time, cheats, data.getString(data
                        .getColumnIndex("number")));
            }
            totalTime += time;
            completed++;
        } while (data.moveToNext());

        // Integer division gives a truncated mean: times of 60000, 90000 and 120000 ms total
        // 270000, so the average is 90000 ms.
        showStats(level, completed, best, totalTime / completed);
    }

    private void showStats(String level, int completed, BestScore best,
            long average) {
        View card = cardFor(level);
        ((TextView) card.findViewById(R.id.completed_field))
                .setText(completed + "");
        ((TextView) card.findViewById(R.id.best_field))
                .setText(formatBest(best));
        ((TextView) card.findViewById(R.id.average_field))
                .setText(DurationFormatter.format(average));
        showData(card);
    }

    private String formatBest(BestScore best) {
        StringBuilder builder = new StringBuilder();
        // Produces text such as the formatted time followed by " (#12)"; with cheats, " - " and
        // the plural cheat text go in before the closing bracket.
        builder.append(DurationFormatter.format(best.time)).append(" (#")
                .append(best.number);
        if (best.hasCheats()) {
            builder.append(" - ")
                    .append(context.getResources().getQuantityString(
                            R.plurals.scorecard_cheats, best.cheats, best.cheats));
        }
        builder.append(")");
        return builder.toString();
    }

    private void showData(View card) {
        // Swaps the empty text for the statistics block once a card has data.
        card.findViewById(R.id.scorecard_empty).setVisibility(View.GONE);
        card.findViewById(R.id.scorecard_data).setVisibility(View.VISIBLE);
    }

    private View cardFor(String level) {
        // Any string other than easy, medium or hard maps to the extreme card.
        return level.equals("easy") ? easyCard
                : level.equals("medium") ? mediumCard
                        : level.equals("hard") ? hardCard : extremeCard;
    }

}

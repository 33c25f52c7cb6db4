/*
 * Base for add-flow screens that show a title and a plain list of choices. A subclass passes the
 * title and the choice string ids to the constructor. create resolves the ids to text in the same
 * order and shows them in a simple list. A tap reports its index to onChoice.
 */
package com.zendevo.zendevo.module.add;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.zendevo.base.BaseActivity;
import com.generalcomp.pixelshome.R;

/**
 * An add-device screen that lists choices under its title; a tap on one goes to onChoice with its
 * position.
 */
public abstract class AddChoiceActivity extends BaseActivity {
    private final int titleId;
    /**
     * The order given here fixes the positions onChoice receives. With a single choice, position
     * is always 0.
     */
    private final int[] choiceIds;

    protected AddChoiceActivity(int titleId, int... choiceIds) {
        this.titleId = titleId;
        this.choiceIds = choiceIds;
    }

    /**
     * position is the index into the choice ids, in the order they were passed to the constructor.
     */
    protected abstract void onChoice(int position);

    @Override
    public void create() {
        setContentView(R.layout.activity_add_choice);
        ((TextView) findViewById(R.id.navigate_title)).setText(titleId);
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Resolved here, when the screen is created, rather than in the constructor.
        String[] choices = new String[choiceIds.length];
        for (int i = 0; i < choiceIds.length; i++) {
            choices[i] = getString(choiceIds[i]);
        }
        ListView list = (ListView) findViewById(R.id.lv_add_choice);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, choices));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onChoice(position);
            }
        });
    }

    @Override
    protected void onRelease() {
    }
}

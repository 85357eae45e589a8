/*
 * Shows the title and content of one item that a list row passed in. The item arrives as a
 * Serializable extra under "detailData", the key every list adapter uses, and the back button
 * finishes the screen.
 */
package com.welveria.andriod.hddbz.shell.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.welveria.andriod.hddbz.shell.R;
import com.welveria.andriod.hddbz.shell.model.BaseModel;

/** 详情页 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hddbz_activity_detail);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = findViewById(R.id.app_title);
        TextView content = findViewById(R.id.detail_content);
        BaseModel data = (BaseModel) getIntent().getSerializableExtra("detailData");
        // With no extra, for example when launched without one, both views keep their layout text.
        if (data != null) {
            title.setText(data.getTitle());
            content.setText(data.getContent());
        }
    }

}

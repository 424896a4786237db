/*
 * Drives SecurityTools through the checkboxes it builds for one security-check group. The group
 * has a problem item with two problem options, linked to an operate option, and a no-problem item.
 * The test passes in the post and boxes maps. SecurityTools registers each checkbox in boxes and
 * writes the checked values of each item into post, so the test toggles boxes and reads post.
 * Checking the no-problem box clears the problem item's boxes and its linked operate value.
 * Checking a problem box unchecks the no-problem box again.
 */
package com.brideza.xiangkang.gas.gassend.core;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.brideza.xiangkang.gas.gassend.hb.bean.CheckItems;
import com.brideza.xiangkang.gas.gassend.hb.bean.OperateManage;
import com.brideza.xiangkang.gas.gassend.hb.bean.Options;
import com.brideza.xiangkang.gas.gassend.hb.bean.ResultItem;
import com.brideza.xiangkang.gas.gassend.hb.bean.Security;
import com.brideza.xiangkang.gas.gassend.hb.bean.SecurityItem;
import com.brideza.xiangkang.gas.gassend.util.SecurityTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The security-check group's boxes (SecurityTools): the last item excludes the others, and links its operate item. */
@RunWith(RobolectricTestRunner.class)
public class SecurityItemsTest {

    /**
     * Name and value are the same string, so the values asserted in post are the option names.
     */
    private static Options option(String value, boolean problem) {
        Options o = new Options();
        o.setName(value);
        o.setValue(value);
        o.setHasProblem(problem);
        return o;
    }

    /**
     * operate names the operate option that checking this item's problems also selects.
     */
    private static CheckItems item(String key, String operate, Options... options) {
        CheckItems c = new CheckItems();
        c.setKey(key);
        c.setOptions(new ArrayList<>(Arrays.asList(options)));
        c.setOperateManageValue(operate);
        return c;
    }

    @Test
    public void noProblemBoxClearsTheProblemsAndTheirOperateItem() {
        CheckItems leak = item("leak", "cutGas", option("pipe", true), option("valve", true));
        CheckItems none = item("none", null, option("ok", false));
        OperateManage om = new OperateManage();
        om.setKey("operate");
        om.setOptions(Collections.singletonList(option("cutGas", false)));
        Security.Groups group = new Security.Groups();
        group.setGroupId("3");
        group.setCheckItems(Arrays.asList(leak, none));
        group.setOperateManage(Collections.singletonList(om));

        Map<String, ResultItem> post = new HashMap<>();
        Map<String, CheckBox> boxes = new HashMap<>();
        // post and boxes start empty and are filled by the tools object. The second constructor
        // argument is passed as null here.
        SecurityTools tools = new SecurityTools(RuntimeEnvironment.getApplication(), null, post, boxes, group);
        LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
        tools.createCheckBoxByOnlyOne(SecurityItem.getSecurityItem(leak), layout);
        tools.createCheckBoxByOnlyOne(SecurityItem.getSecurityItem(none), layout);
        // One checkbox per option: two for the problem item and one for the no-problem item.
        assertEquals(3, layout.getChildCount());

        // The first option's box is stored under the item key alone and the second under the key
        // plus 2, as "leak2" yielding valve and "leak" yielding pipe show.
        boxes.get("leak2").setChecked(true);
        assertEquals(Collections.singletonList("valve"), post.get("leak").getValue());
        // Checking a problem linked to cutGas also records cutGas under the operate key.
        assertEquals(Collections.singletonList("cutGas"), post.get("operate").getValue());

        boxes.get("none").setChecked(true);
        assertFalse(boxes.get("leak2").isChecked());
        // Both the problem values and the linked operate value are reset to empty lists, not
        // removed.
        assertEquals(Collections.emptyList(), post.get("leak").getValue());
        assertEquals(Collections.emptyList(), post.get("operate").getValue());
        assertEquals(Collections.singletonList("ok"), post.get("none").getValue());

        boxes.get("leak").setChecked(true);
        assertFalse(boxes.get("none").isChecked());
        assertEquals(Collections.singletonList("pipe"), post.get("leak").getValue());
        // getValue is cast only so that isEmpty can be called on it.
        assertTrue(((List<?>) post.get("none").getValue()).isEmpty());
    }
}

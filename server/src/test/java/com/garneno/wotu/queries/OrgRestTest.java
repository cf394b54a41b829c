/*
 * Seeds six units into TB_SYS_ORG, fetches the organisation tree over REST and checks its shape.
 * The assertions expect one root, the unit whose branch is ZDA, with each level's children nested
 * under it in ORGLEVEL order.
 */
package com.garneno.wotu.queries;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.garneno.wotu.WotuTestBase;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Job 21: the organisation tree, rooted at branch ZDA, each level two characters longer than its
 * parent's.
 */
class OrgRestTest extends WotuTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private TestRestTemplate rest;

    @Test
    void treeRootedAtZda() {
        // Each pair is ORGLEVEL then BRANCHID. The level string is also spliced into ORGID, CODE
        // and NAME, so "0101" gives ORGID "QO0101" and name "单位0101".
        String[][] units = {{"01", "ZDA"}, {"0101", "QB1"}, {"010101", "QB11"}, {"0102", "QB2"}, {"02", "ZDB"}, {"0201", "QB3"}};
        for (String[] unit : units) {
            jdbc.update("insert into TB_SYS_ORG (ORGID, CODE, NAME, ORGLEVEL, BRANCHID) values (?, ?, ?, ?, ?)",
                    "QO" + unit[0], "C" + unit[0], "单位" + unit[0], unit[0], unit[1]);
        }

        JsonNode tree = rest.getForObject("/engine-rest/org/getOrgInfos", JsonNode.class);
        // A single root is expected although "02" (branch ZDB) is also two characters long. So
        // neither ZDB nor its child "0201" may appear.
        assertThat(tree).hasSize(1);
        JsonNode root = tree.get(0);
        assertThat(root.get("BranchId").asText()).isEqualTo("ZDA");
        assertThat(root.get("Name").asText()).isEqualTo("单位01");
        JsonNode children = root.get("Children");
        assertThat(children).extracting(c -> c.get("OrgLevel").asText()).containsExactly("0101", "0102");
        assertThat(children.get(0).get("Children")).extracting(c -> c.get("BranchId").asText()).containsExactly("QB11");
        // "0102" has no longer level beneath it, so its Children must be present but empty.
        assertThat(children.get(1).get("Children")).isEmpty();
    }
}

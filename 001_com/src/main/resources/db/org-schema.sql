-- Organisation units read by OrgMapper. ORGLEVEL places a unit in the tree, two characters per
-- level (a child of "01" is "0101"); the tree is rooted at the unit of branch ZDA.
CREATE TABLE IF NOT EXISTS TB_SYS_ORG (
    ORGID VARCHAR(64) NOT NULL PRIMARY KEY,
    CODE VARCHAR(64),
    NAME VARCHAR(255),
    ORGLEVEL VARCHAR(64) NOT NULL,
    BRANCHID VARCHAR(64) NOT NULL
);

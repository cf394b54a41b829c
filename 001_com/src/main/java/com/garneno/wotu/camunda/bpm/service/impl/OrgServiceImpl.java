/*
 * Turns the flat organisation list from OrgMapper into a tree with a single root, the row whose
 * branchId is ZDA. A row is a child of another when its orgLevel starts with the parent's orgLevel
 * and is exactly two characters longer, and bindChildList applies that rule recursively to fill
 * each node's dets.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.camunda.bpm.mapper.OrgMapper;
import com.garneno.wotu.camunda.bpm.service.OrgService;
import com.garneno.wotu.camunda.bpm.vo.OrgInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Service
@Primary
public class OrgServiceImpl implements OrgService {
    @Autowired
    private OrgMapper orgMapper;

    @Override
    public List<OrgInfo> getOrgInfos() {
        List<OrgInfo> orgs = orgMapper.getOrgInfos();
        List<OrgInfo> result = new ArrayList<>();
        // With no ZDA row the result is an empty list; with several, only the first one found is
        // used.
        OrgInfo root = orgs.stream().filter(c -> c.getBranchId().equals("ZDA")).findFirst().orElse(null);
        if(root != null){
            // For example, root level 01 takes 0101 and 0102 but not 010101, which attaches one
            // level lower.
            List<OrgInfo> childs = orgs.stream().filter(c -> c.getOrgLevel().startsWith(root.getOrgLevel()) && c.getOrgLevel().length() == (root.getOrgLevel().length()+2)).collect(Collectors.toList());
            if(childs.size() > 0){
                for( OrgInfo child : childs ){
                    child.setDets(bindChildList(child,orgs));
                }
                root.setDets(childs);
            }
            result.add(root);
        }
        return result;
    }

    private List<OrgInfo> bindChildList(OrgInfo parent, List<OrgInfo> resultSet){
        if(parent == null)
            return null;

        // Recursion ends because each level is two characters longer; leaves keep dets unset,
        // except the root's direct children, whose dets are set even when empty.
        List<OrgInfo> childs = resultSet.stream().filter(c -> c.getOrgLevel().startsWith(parent.getOrgLevel()) && c.getOrgLevel().length() == (parent.getOrgLevel().length()+2)).collect(Collectors.toList());
        if(childs.size() > 0){
            for( OrgInfo child : childs ){
                List<OrgInfo> nodes = bindChildList(child,resultSet);
                if(nodes.size() > 0) {
                    child.setDets(nodes);
                }
            }
        }
        return childs;
    }

}

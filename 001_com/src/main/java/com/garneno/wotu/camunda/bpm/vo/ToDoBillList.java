package com.garneno.wotu.camunda.bpm.vo;

import com.garneno.wotu.camunda.bpm.entity.ToDoEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A user's to-do rows together with the business bills behind them.
 */
public class ToDoBillList implements Serializable {
    private List<ToDoEntity> toDos;

    /**
     * Bills of the host application; their type depends on the process.
     */
    private List bills;

    /**
     * Both lists are kept as given, not copied, so later changes a caller makes to them show
     * through the getters.
     */
    public ToDoBillList(List<ToDoEntity> toDos, List bills) {
        this.toDos = toDos;
        this.bills = bills;
    }

    public List<ToDoEntity> getToDos() {
        return toDos;
    }

    public List getBills() {
        return bills;
    }
}

/*
 * Reorders, at parse time, the outgoing transitions of each exclusive gateway to match the order
 * of that gateway's outgoing child elements in the BPMN XML. parseProcess walks the definition's
 * activities and recurses into sub processes with their own XML element, and processActivity hands
 * each exclusive gateway to processExclusiveGateway, which swaps transitions in place. The
 * engine's exclusive gateway takes the first transition whose condition holds, so this order
 * decides which branch wins when several conditions match.
 */
package com.garneno.wotu.camunda.bpm.listener;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.camunda.bpm.engine.impl.bpmn.behavior.ExclusiveGatewayActivityBehavior;
import org.camunda.bpm.engine.impl.bpmn.parser.AbstractBpmnParseListener;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.camunda.bpm.engine.impl.pvm.PvmTransition;
import org.camunda.bpm.engine.impl.pvm.process.ActivityImpl;
import org.camunda.bpm.engine.impl.pvm.process.TransitionImpl;
import org.camunda.bpm.engine.impl.util.xml.Element;

/**
 * 排他网关的连出条件顺序和画图中顺序保持一致
 */
public class ExclusiveGatewayOutgoingSequenceFlowOrderParseListener extends AbstractBpmnParseListener {
    public void parseProcess(Element processElement, ProcessDefinitionEntity processDefinition) {
        List<ActivityImpl> activities = processDefinition.getActivities();
        processActivities(processElement, activities);
    }

    private void processActivities(Element processElement, List<ActivityImpl> activities) {
        for (ActivityImpl activity : activities) {
            processActivity(processElement, activity);
            // Activities nested in sub processes are visited too, with the sub process's element,
            // so their gateways are reordered as well.
            if (activity.getActivities().size() > 0) { // sub process
                // The sub process element is looked up by id among the direct children; if none
                // matches, the parent element is searched again instead.
                Element scopeElement = processElement.elements().stream().filter(e -> activity.getId().equals(e.attribute("id"))).findFirst().orElse(processElement);
                processActivities(scopeElement, activity.getActivities()); // recursion
            }
        }
    }

    private void processActivity(Element processElement, ActivityImpl activity) {
        if (activity.getActivityBehavior() instanceof ExclusiveGatewayActivityBehavior) {
            processExclusiveGateway(processElement, activity);
        }
    }

    private void processExclusiveGateway(Element processElement, ActivityImpl activity) {
        // Gateways are looked up among the direct children of the element of their scope.
        Optional<Element> exclusiveGwElementOptional = processElement.elements("exclusiveGateway").stream().filter(e -> activity.getId().equals(e.attribute("id"))).findFirst();
        // A gateway with no matching element in this scope keeps its parsed order.
        if (!exclusiveGwElementOptional.isPresent())
            return;

        // Each outgoing element's text is a sequence flow id, listed in XML order.
        List<String> orderingOutgoing = exclusiveGwElementOptional.get().elements("outgoing").stream()
                .map(e -> e.getText())
                .collect(Collectors.toList());
        // Each pass swaps the wanted transition into slot idx and leaves earlier slots fixed. For
        // example, transitions [b, a, c] with XML order [a, b, c]: at idx 0, a is found at 1 and
        // swapped, giving [a, b, c], after which b and c are already in place. Each listed id is
        // taken to name an outgoing transition of the gateway.
        for (int idx = 0; idx < orderingOutgoing.size(); idx++) {
            String id = orderingOutgoing.get(idx);
            TransitionImpl transitionImpl = activity.findOutgoingTransition(id);
            int unorderedIdx = activity.getOutgoingTransitions().indexOf(transitionImpl);
            if (idx != unorderedIdx) {
                PvmTransition tmp = activity.getOutgoingTransitions().get(idx);
                activity.getOutgoingTransitions().set(idx, activity.getOutgoingTransitions().get(unorderedIdx));
                activity.getOutgoingTransitions().set(unorderedIdx, tmp);
            }
        }
    }
}

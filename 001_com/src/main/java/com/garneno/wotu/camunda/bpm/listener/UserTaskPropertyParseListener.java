/*
 * While BPMN is parsed, copies name/value pairs from `property` elements under each user task onto
 * the parsed activity's properties, so runtime code can read them. The search goes down through
 * child elements until it reaches one that has property children. That element's properties are
 * stored, and its own children are not searched further.
 */
package com.garneno.wotu.camunda.bpm.listener;

import org.camunda.bpm.engine.impl.bpmn.parser.AbstractBpmnParseListener;
import org.camunda.bpm.engine.impl.pvm.process.ActivityImpl;
import org.camunda.bpm.engine.impl.pvm.process.ScopeImpl;
import org.camunda.bpm.engine.impl.util.xml.Element;

/**
 * 将目标节点属性存储到 ActivityImpl 的 properties 中, 供运行时读取
 **/
public class UserTaskPropertyParseListener extends AbstractBpmnParseListener
{
  @Override
  public void parseUserTask(Element userTaskElement, ScopeImpl scope, ActivityImpl activity)
  {
    super.parseUserTask(userTaskElement, scope, activity);
    parseProperties(userTaskElement, activity);
  }

  /**
   * A child without property elements is searched recursively; a child with them is handed to
   * parseProperty.
   */
  private void parseProperties(Element element, ActivityImpl activity)
  {
    for (Element child : element.elements())
    {
      // 子节点不含 property 时继续向下查找
      if (child.elements("property").isEmpty())
      {
        parseProperties(child, activity);
      }
      else
      {
        parseProperty(child, activity);
      }
    }
  }

  private void parseProperty(Element element, ActivityImpl activity)
  {
    for (Element propertyElement : element.elements("property"))
    {
      // Each property becomes one activity property, keyed by its name attribute.
      activity.setProperty(propertyElement.attribute("name"), propertyElement.attribute("value"));
    }
  }
}

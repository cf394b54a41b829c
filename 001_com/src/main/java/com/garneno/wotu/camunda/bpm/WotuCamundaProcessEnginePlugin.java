/*
 * Customizes the Camunda engine configuration in its pre-init phase, before the engine initializes
 * itself from it. It swaps the bootstrap command and applies the task-metrics flag from a Spring
 * property. It installs an expression manager that knows the Spring context and three function
 * mappers, then registers two post-parse listeners, a BPMN parse factory and one BPMN pre-deployer
 * that has its own parser. The expression manager must be set before the pre-deployer is built,
 * because the deployer and its parser read it back from the configuration.
 */
package com.garneno.wotu.camunda.bpm;

import com.garneno.wotu.camunda.bpm.cfg.WotuBpmnParseFactory;
import com.garneno.wotu.camunda.bpm.deployer.WotuBpmnDeployer;
import com.garneno.wotu.camunda.bpm.listener.ExclusiveGatewayOutgoingSequenceFlowOrderParseListener;
import com.garneno.wotu.camunda.bpm.listener.SequenceFlowExpressionParseListener;
import com.garneno.wotu.camunda.bpm.listener.UserTaskPropertyParseListener;
import com.garneno.wotu.camunda.bpm.parser.WotuBpmnParser;

import java.util.ArrayList;
import java.util.List;

import org.camunda.bpm.engine.impl.NoInitMessageBootstrapEngineCommand;
import org.camunda.bpm.engine.impl.cfg.AbstractProcessEnginePlugin;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.el.ConvertFunctionMapper;
import org.camunda.bpm.engine.impl.el.MathFunctionMapper;
import org.camunda.bpm.engine.impl.el.StringFunctionMapper;
import org.camunda.bpm.engine.impl.el.WotuExpressionManager;
import org.camunda.bpm.engine.impl.persistence.deploy.Deployer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class WotuCamundaProcessEnginePlugin extends AbstractProcessEnginePlugin {
    @Autowired
    private ApplicationContext applicationContext;
    
    /**
     * Read from camunda.bpm.taskMetricsEnable; when the property is absent the engine gets false.
     */
    @Value("${camunda.bpm.taskMetricsEnable:false}")
    private boolean isTaskMetricsEnabled;
    
    @Override
    public void preInit(ProcessEngineConfigurationImpl configuration) {
        configuration.setProcessEngineBootstrapCommand(new NoInitMessageBootstrapEngineCommand());

        configuration.setTaskMetricsEnabled(isTaskMetricsEnabled);
        
        // Built from both the Spring context and the configuration's beans map; the mappers added
        // below extend the functions that expressions can call.
        WotuExpressionManager expressionManager = new WotuExpressionManager(applicationContext, configuration.getBeans());
        expressionManager.addFunctionMapper(new ConvertFunctionMapper());
        expressionManager.addFunctionMapper(new MathFunctionMapper());
        expressionManager.addFunctionMapper(new StringFunctionMapper());
        
        configuration.setExpressionManager(expressionManager);

        // Post-parse listeners run after the engine's built-in parse handlers for each element.
        configuration.getCustomPostBPMNParseListeners().add(new ExclusiveGatewayOutgoingSequenceFlowOrderParseListener());
        
        configuration.getCustomPostBPMNParseListeners().add(new UserTaskPropertyParseListener());

        // The engine's own BPMN deployer builds its parse from this factory, so the definitions it
        // caches send the messages of message end events through Kafka.
        configuration.setBpmnParseFactory(new org.camunda.bpm.engine.impl.cfg.WotuBpmnParseFactory(applicationContext));
        
        // Must stay after setExpressionManager: the deployer reads the manager back from the
        // configuration, so moving this earlier would hand it whatever manager was set before.
        configuration.setCustomPreDeployers(createCustomPreDeployers(configuration));
    }
    
    /**
     * Builds a one-element list holding a WotuBpmnDeployer whose parser uses this package's
     * WotuBpmnParseFactory; SequenceFlowExpressionParseListener is attached only to that parser,
     * not to the engine's own parse.
     */
    private List<Deployer> createCustomPreDeployers(ProcessEngineConfigurationImpl configuration) {
        ArrayList<Deployer> deployers = new ArrayList<>();
        WotuBpmnDeployer bpmnDeployer = new WotuBpmnDeployer();
        bpmnDeployer.setExpressionManager(configuration.getExpressionManager());
        bpmnDeployer.setIdGenerator(configuration.getIdGenerator());
        WotuBpmnParseFactory bpmnParseFactory = new WotuBpmnParseFactory();
        WotuBpmnParser bpmnParser = new WotuBpmnParser(configuration.getExpressionManager(), bpmnParseFactory);
        bpmnParser.getParseListeners().add(new SequenceFlowExpressionParseListener());
        bpmnDeployer.setBpmnParser(bpmnParser);
        deployers.add(bpmnDeployer);
        return deployers;
    }
}

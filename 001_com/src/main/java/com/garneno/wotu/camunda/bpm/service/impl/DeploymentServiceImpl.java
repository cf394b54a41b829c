/*
 * Deploys BPMN process definitions to the Camunda engine and keeps side tables in step with each
 * deployment: an extension record with name/value pairs, a start/branch configuration row, and
 * per-activity authorizations with their proxies. deploy is the one method that reaches the
 * engine's deployment builder. deployWithExpressions and copy build a DeploymentData from an
 * existing definition, with edited sequence-flow conditions or a new target branch, and return
 * deploy's result. getProcessDefinitionDeploymentData loads an existing definition into the same
 * DeploymentData shape for editing. deploy expects the resource byte string URL-encoded and
 * decodes it before parsing and before deploying. Each of the three writing methods runs in a
 * transaction that rolls back on any exception.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.camunda.bpm.entity.BpmConfigurationProcDefBranchEntity;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuth;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuthProxy;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionBranchAuth;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionBranchAuthProxy;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtend;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionExtendValue;
import com.garneno.wotu.camunda.bpm.mapper.ProcessDefinitionExpressionMapper;
import com.garneno.wotu.camunda.bpm.repository.BpmConfigurationProcDefBranchEntityRepository;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionExtendRepository;
import com.garneno.wotu.camunda.bpm.service.BpmConfigurationService;
import com.garneno.wotu.camunda.bpm.service.DeploymentService;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionAuthService;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionBranchAuthService;
import com.garneno.wotu.camunda.bpm.service.ProcessDefinitionExtendService;
import com.garneno.wotu.camunda.bpm.vo.DeploymentData;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;
import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionExpressionInfo;
import com.garneno.wotu.camunda.bpm.vo.ProcessDefinitionInfo;
import com.garneno.wotu.camunda.bpm.vo.ResourceData;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.camunda.bpm.engine.AuthorizationException;
import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngineException;
import org.camunda.bpm.engine.impl.cfg.IdGenerator;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.camunda.bpm.engine.impl.task.TaskDefinition;
import org.camunda.bpm.engine.repository.DeploymentWithDefinitions;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.camunda.bpm.engine.rest.exception.InvalidRequestException;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.bpmn.instance.ConditionExpression;
import org.camunda.bpm.model.bpmn.instance.SequenceFlow;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Primary
public class DeploymentServiceImpl implements DeploymentService {

  @Autowired
  ProcessDefinitionExtendRepository processDefinitionExtendRepository;
  @Autowired
  ProcessDefinitionAuthService processDefinitionAuthService;
  @Autowired
  ProcessDefinitionBranchAuthService processDefinitionBranchAuthService;

  @Autowired
  private ProcessEngine engine;

  @Autowired
  private ProcessDefinitionExtendService processDefinitionExtendService;
  @Autowired
  private ProcessDefinitionExpressionMapper processDefinitionExpressionMapper;
  /**
   * Engine id generator used for every new extension, value, auth and proxy row, so ids exist
   * before saving and child rows can point at their parent's id.
   */
  @Autowired
  private IdGenerator idGenerator;

  @Autowired
  private BpmConfigurationService bpmConfigurationService;
  @Autowired
  private BpmConfigurationProcDefBranchEntityRepository bpmConfigurationProcDefBranchEntityRepository;

  @Override
  @SneakyThrows
  @Transactional(rollbackFor = Exception.class)
  public OperationResult deploy(DeploymentData deploymentData) {
    // The success flag is never set to false; every failure path throws instead.
    OperationResult ret = new OperationResult(true,"");

    ProcessDefinitionInfo configuration  = deploymentData.getConfiguration();


    if (configuration!=null) {
      // Centralized (value 1) means one shared definition per start id under branch "STD";
      // otherwise the branch becomes part of the name, e.g. start "PO" and branch "SH" give
      // "PO-SH".
      if (configuration.getCentralized() == 1) {
        deploymentData.getResource().setName(configuration.getStartId());
        deploymentData.getProcessDefinitionExtend().setWorkFlowId(configuration.getStartId());
        deploymentData.getProcessDefinitionExtend().setBranchId("STD");
      } else {
        deploymentData.getResource().setName(configuration.getStartId()+"-" + configuration.getBranchId());
        deploymentData.getProcessDefinitionExtend().setWorkFlowId(configuration.getStartId() + "-" + configuration.getBranchId());
        deploymentData.getProcessDefinitionExtend().setBranchId(configuration.getBranchId());
      }

      // The byte string is URL-decoded, read as UTF-8 XML and parsed, so the first Process element
      // can be renamed to the workflow id. The engine takes the definition key from the process
      // id.
      BpmnModelInstance model = Bpmn.readModelFromStream(new ByteArrayInputStream(
          URLDecoder.decode(deploymentData.getResource().getByteString()).getBytes(StandardCharsets.UTF_8)));
      Optional<org.camunda.bpm.model.bpmn.instance.Process> process = model.getModelElementsByType(org.camunda.bpm.model.bpmn.instance.Process.class)
          .stream().findFirst();

      if (process.isPresent()) {
        process.get().setId(deploymentData.getProcessDefinitionExtend().getWorkFlowId());

        // Re-encoded so that the URL decode at deployment time reads the modified model.
        deploymentData.getResource().setByteString(URLEncoder.encode(Bpmn.convertToString(model)));
      }
    }

    // Captured before the file suffix is appended, so the key matches the process id set above.
    // Without a configuration, it is whatever name the caller sent.
    String procDefKey = deploymentData.getResource().getName();

    // For example, name "PO-SH" and type "bpmn" become "PO-SH.bpmn". The engine chooses how to
    // parse a resource from its name suffix.
    if (!deploymentData.getResource().getName().endsWith(deploymentData.getResourceType())) {
      deploymentData.getResource().setName(deploymentData.getResource().getName()+"."+deploymentData.getResourceType());
    }

    // An edit publishes a new version, so at least one version must already exist under the key;
    // otherwise the deployment is refused.
    if (deploymentData.getDefinitionFrom().equals("edit")) {
      long cnt = engine.getRepositoryService()
          .createProcessDefinitionQuery()
          .processDefinitionKey(procDefKey)
          .count();
      if (cnt<=0) {
        throw new Exception("流程定义版本数据异常，无法发布新版本，请联系管理员！");
      }
    }

    ProcessDefinitionEntity definition;

    // Both ids are mandatory; they drive the duplicate check below and the branch used when
    // copying auths.
    if (deploymentData.getProcessDefinitionExtend().getStartId().isEmpty() || deploymentData.getProcessDefinitionExtend().getBranchId().isEmpty()) {
      throw new Exception("请补全扩展信息中的[启动ID]或[分公司]");
    }

    // All extension records already registered for this start/branch pair.
    List<ProcessDefinitionExtend> exts = processDefinitionExtendService.getProcessDefinitionAllExtendInfos(deploymentData.getProcessDefinitionExtend().getStartId(),deploymentData.getProcessDefinitionExtend().getBranchId());

    // Only "new" and "copy" require the pair to be unused; "edit" and "init" skip the check. The
    // message lists the definition ids already using the pair.
    if (deploymentData.getDefinitionFrom().equals("new") || deploymentData.getDefinitionFrom().equals("copy")) {

      if (exts.size()> 0) {
        throw new Exception("该流程的ERP WorkFlow扩展StartId:-[" + deploymentData.getProcessDefinitionExtend().getStartId() + "];BranchId-["+deploymentData.getProcessDefinitionExtend().getBranchId()+"]已被其他定义["+ StringUtils.join(exts.stream().map(e->e.getProcessDefinitionId()).iterator(),",")+"]所使用，请检查数据或重新选择!");
      }
    }

    // The resource is stored under its suffixed name with the URL-decoded XML as content.
    // deployWithResult returns the definitions created by this deployment.
    DeploymentWithDefinitions deploy = engine.getRepositoryService().createDeployment()
        .name(deploymentData.getResource().getName())
        .addString(deploymentData.getResource().getName(), URLDecoder.decode(deploymentData.getResource().getByteString()))
        .deployWithResult();

    // Only the first deployed definition is used for the side tables below.
    definition = (ProcessDefinitionEntity)deploy.getDeployedProcessDefinitions().get(0);

    if (definition != null) {


      // One configuration row per start id, branch and key is kept. It is created only when
      // missing, so redeploying a new version reuses the existing row. The centralized rule
      // matches the "STD" branch set above.
      if (configuration!=null) {
        String startId = configuration.getStartId();
        String branchId = configuration.getCentralized() == 1 ? "STD" : configuration.getBranchId();

        BpmConfigurationProcDefBranchEntity cfg = bpmConfigurationProcDefBranchEntityRepository.findBpmConfigurationProcDefBranchEntityByStartIdAndBranchIdAndProcDefKey(startId,branchId,definition.getKey());

        if (cfg==null) {
          cfg = new BpmConfigurationProcDefBranchEntity();
          cfg.setBranchId(branchId);
          cfg.setStartId(startId);
          cfg.setProcDefKey(definition.getKey());
          bpmConfigurationProcDefBranchEntityRepository.save(cfg);
        }
      }

      // A fresh extension row is saved for every deployment, tied to the new definition's id, key
      // and version. Only those fields, the id and the values are set on it here.
      ProcessDefinitionExtend newExt = new ProcessDefinitionExtend();
      //复制procDefExt
      newExt.setId(idGenerator.getNextId());
      newExt.setProcessDefinitionId(definition.getId());
      newExt.setProcessDefinitionKey(definition.getKey());
      newExt.setProcessDefinitionVersion(definition.getVersion());
      //复制 extention values
      List<ProcessDefinitionExtendValue> values = new ArrayList<>();
      // Values are copied with new ids that point at the new extension row; ids from the incoming
      // data are discarded.
      for(ProcessDefinitionExtendValue ev : deploymentData.getProcessDefinitionExtend().getValues()) {
        ProcessDefinitionExtendValue newExtVal = new ProcessDefinitionExtendValue();
        newExtVal.setId(idGenerator.getNextId());
        newExtVal.setExtId(newExt.getId());
        newExtVal.setName(ev.getName());
        newExtVal.setValue(ev.getValue());
        values.add(newExtVal);
      }
      newExt.setValues(values);
      processDefinitionExtendRepository.save(newExt);


      //copy previous auths if it is new version
      if (definition.getVersion() > 1 && deploymentData.getDefinitionFrom().equals("edit")) {
        ProcessDefinition preDef = engine.getRepositoryService().createProcessDefinitionQuery()
            .processDefinitionKey(definition.getKey())
            .processDefinitionVersion(definition.getVersion()-1).singleResult();

        if (preDef!=null && !StringUtils.isBlank(preDef.getId())) {
          // Task definitions of the new version, keyed by activity id. Auths for activities no
          // longer present in the new model are dropped.
          Map<String, TaskDefinition> tasks = definition.getTaskDefinitions();
          //Copy process definition activity auths;
          List<ProcessDefinitionAuth> auths = processDefinitionAuthService.findProcessDefinitionAuthsByProcessDefinitionId(preDef.getId());
          List<ProcessDefinitionAuth> newAuths = new ArrayList<>();
          for (ProcessDefinitionAuth auth: auths) {
            if (tasks.containsKey(auth.getActivityId())) {
              ProcessDefinitionAuth newAuth = new ProcessDefinitionAuth();
              newAuth.setId(idGenerator.getNextId());
              newAuth.setProcessDefinitionId(definition.getId());
              newAuth.setActivityId(auth.getActivityId());
              // A blank stored name falls back to the name expression text of the matching task in
              // the new model.
              if (StringUtils.isBlank(auth.getActivityName())) {
                newAuth.setActivityName(tasks.get(auth.getActivityId()).getNameExpression().getExpressionText());
              } else {
                newAuth.setActivityName(auth.getActivityName());
              }
              newAuth.setEnvironmentUserId(auth.getEnvironmentUserId());

              newAuth.setEnabled(auth.getEnabled());
              newAuth.setUserId(auth.getUserId());
              newAuth.setUserName(auth.getUserName());
              newAuth.setModileAudit(auth.getModileAudit());

              // Proxies are cloned with new ids and re-parented to the new auth id.
              for(ProcessDefinitionAuthProxy p : auth.getProxies()) {
                ProcessDefinitionAuthProxy newP = new ProcessDefinitionAuthProxy();
                newP.setId(idGenerator.getNextId());
                newP.setAuthId(newAuth.getId());
                newP.setProxyUserId(p.getProxyUserId());
                newP.setProxyUserName(p.getProxyUserName());
                newP.setEnabled(p.getEnabled());
                newAuth.getProxies().add(newP);
              }
              newAuths.add(newAuth);
            }
          }

          // Save is skipped when nothing was copied.
          if (!newAuths.isEmpty()) {
            processDefinitionAuthService.save(newAuths,null);
          }

          //Copy branch auths;
          List<ProcessDefinitionBranchAuth> branchAuths = processDefinitionBranchAuthService.findProcessDefinitionBranchAuthsByBranchIdAndProcessDefinitionId(newExt.getBranchId(),preDef.getId());
          List<ProcessDefinitionBranchAuth> newBranchAuths = new ArrayList<>();
          for(ProcessDefinitionBranchAuth auth: branchAuths) {
            if (tasks.containsKey(auth.getActivityId())) {
              ProcessDefinitionBranchAuth newAuth = new ProcessDefinitionBranchAuth();
              newAuth.setId(idGenerator.getNextId());
              newAuth.setProcessDefinitionId(definition.getId());
              newAuth.setActivityId(auth.getActivityId());
              if (StringUtils.isBlank(auth.getActivityName())) {
                newAuth.setActivityName(tasks.get(auth.getActivityId()).getNameExpression().getExpressionText());
              } else {
                newAuth.setActivityName(auth.getActivityName());
              }
              newAuth.setEnabled(auth.getEnabled());
              newAuth.setUserId(auth.getUserId());
              newAuth.setUserName(auth.getUserName());
              // The branch id is taken from each source auth, not from the new extension.
              newAuth.setBranchId(auth.getBranchId());

              for(ProcessDefinitionBranchAuthProxy p : auth.getProxies()) {
                ProcessDefinitionBranchAuthProxy newP = new ProcessDefinitionBranchAuthProxy();
                newP.setId(idGenerator.getNextId());
                newP.setAuthId(newAuth.getId());
                newP.setProxyUserId(p.getProxyUserId());
                newP.setProxyUserName(p.getProxyUserName());
                newP.setEnabled(p.getEnabled());
                newP.setBranchId(p.getBranchId());
                newAuth.getProxies().add(newP);
              }

              newBranchAuths.add(newAuth);
            }
          }

          if (!newBranchAuths.isEmpty()) {
            processDefinitionBranchAuthService.save(newBranchAuths, null);
          }
        }
      } else if (deploymentData.getDefinitionFrom().equals("init") && deploymentData.getProcessDefinitionAuths()!=null && deploymentData.getProcessDefinitionAuths().size()>0) {
        List<ProcessDefinitionAuth> newAuths = new ArrayList<>();
        for(ProcessDefinitionAuth auth : deploymentData.getProcessDefinitionAuths()) {
          ProcessDefinitionAuth newAuth = new ProcessDefinitionAuth();
          newAuth.setId(idGenerator.getNextId());
          newAuth.setProcessDefinitionId(definition.getId());
          newAuth.setActivityId(auth.getActivityId());
          newAuth.setActivityName(auth.getActivityName());
          newAuth.setEnvironmentUserId(auth.getEnvironmentUserId());

          newAuth.setEnabled(auth.getEnabled());
          newAuth.setUserId(auth.getUserId());
          newAuth.setUserName(auth.getUserName());
          newAuth.setModileAudit(auth.getModileAudit());

          for (ProcessDefinitionAuthProxy p : auth.getProxies()) {
            ProcessDefinitionAuthProxy newP = new ProcessDefinitionAuthProxy();
            newP.setId(idGenerator.getNextId());
            newP.setAuthId(newAuth.getId());
            newP.setProxyUserId(p.getProxyUserId());
            newP.setProxyUserName(p.getProxyUserName());
            newP.setEnabled(p.getEnabled());
            newAuth.getProxies().add(newP);
          }
          newAuths.add(newAuth);
        }

        if (!newAuths.isEmpty()) {
          processDefinitionAuthService.save(newAuths,null);
        }
      }



    } else {
      // Reached only when the first deployed definition is null.
      throw new Exception("发布失败");
    }
    // The new definition id is returned to the caller through the message.
    ret.setMessage(definition.getId());
    return ret;
  }

  /**
   * Redeploys the newest definition under a key with some sequence-flow conditions replaced, as an
   * "edit" that goes through deploy.
   */
  @Override
  @SneakyThrows
  @Transactional(rollbackFor = Exception.class)
  public OperationResult deployWithExpressions(final String processDefinitionKey, int withConfiguration, final List<ProcessDefinitionExpressionInfo> processDefinitionExpressionInfos) {
    OperationResult ret = new OperationResult(true,"");

    // The comparator orders by version ascending with nulls last, and reversed() turns this
    // around. For example, versions 1, 3 and null are ordered null, 3, 1, and the first is taken.
    Optional<ProcessDefinitionExtend> ext = processDefinitionExtendRepository
        .findProcessDefinitionExtendsByProcessDefinitionKey(processDefinitionKey).stream()
        .sorted(Comparator.comparing(ProcessDefinitionExtend::getProcessDefinitionVersion, Comparator.nullsLast(Integer::compareTo)).reversed())
        .findFirst();

    if (ext.isEmpty()) {
      throw new Exception(MessageFormat.format("流程定义[{0}]不存在,请检查数据！",processDefinitionKey));
    }

    ProcessDefinitionExtend sourceExt = ext.get();

    String startId = sourceExt.getStartId();
    String branchId = sourceExt.getBranchId();
    // For example, start "PO" and branch "SH" give "PO-SH", used as the resource name. Without a
    // configuration, deploy's edit check looks up definitions under this key.
    String key = startId + "-" + branchId;

    BpmnModelInstance sourceModel = engine.getRepositoryService().getBpmnModelInstance(sourceExt.getProcessDefinitionId());

    // Edits are applied to a copy rather than to the instance returned by the engine.
    BpmnModelInstance newModel = sourceModel.clone();

    Collection<SequenceFlow> sequenceFlows = newModel.getModelElementsByType(SequenceFlow.class);

    // Each info is matched to a sequence flow whose id equals its act id, and that flow's
    // condition text is replaced. Ids with no matching flow are ignored.
    for (ProcessDefinitionExpressionInfo act: processDefinitionExpressionInfos) {

      Optional<SequenceFlow> opt = sequenceFlows.stream()
          .filter(s -> s.getId().equals(act.getActId()))
          .collect(Collectors.toList())
          .stream().findFirst();

      if (opt.isPresent()) {
        SequenceFlow seq = opt.get();
        ConditionExpression conditionExpression = seq.getConditionExpression();
        conditionExpression.setTextContent(act.getExpression());
        seq.setConditionExpression(conditionExpression);
      }
    }

    ResourceData newRes = new ResourceData();
    newRes.setName(key);
    newRes.setByteString(URLEncoder.encode(Bpmn.convertToString(newModel)));

    DeploymentData data = new DeploymentData();
    // "edit" makes deploy require an existing version and copy auths from the previous version.
    data.setDefinitionFrom("edit");
    data.setResource(newRes);
    // The source extension supplies the start and branch ids and the values. deploy gives the
    // copied values new ids, so the source rows are not modified.
    data.setProcessDefinitionExtend(sourceExt);
    // With configuration (value 1), deploy overrides the resource name and process id using the
    // centralized or branch naming rule.
    if (withConfiguration == 1) {
      ProcessDefinitionInfo configuration = bpmConfigurationService.getBpmConfiguration(sourceExt.getStartId(),sourceExt.getBranchId());
      data.setConfiguration(configuration);

    }

    ret = deploy(data);

    return ret;
  }

  /**
   * Returns an edit-ready DeploymentData for a definition id. The byte string here is the plain
   * XML, not URL-encoded.
   */
  @Override
  public DeploymentData getProcessDefinitionDeploymentData(String processDefinitionId,int withConfiguration) {
    try {
      BpmnModelInstance model = engine.getRepositoryService().getBpmnModelInstance(processDefinitionId);
      ProcessDefinitionExtend processDefinitionExtend = processDefinitionExtendService
        .getProcessDefinitionExtendInfoByProcessDefinitionId(processDefinitionId);

      ResourceData res = new ResourceData();
      res.setName(processDefinitionExtend.getWorkFlowId());
      res.setByteString(Bpmn.convertToString(model));

      DeploymentData data = new DeploymentData();
      data.setDefinitionFrom("edit");
      data.setResource(res);
      data.setProcessDefinitionExtend(processDefinitionExtend);

      if (withConfiguration == 1) {
        ProcessDefinitionInfo configuration = bpmConfigurationService.getBpmConfiguration(processDefinitionExtend.getStartId(),processDefinitionExtend.getBranchId());
        data.setConfiguration(configuration);

      }

      return data;
    } catch (AuthorizationException e) {
      throw e;
    }
    catch (ProcessEngineException e) {
      // Any other engine failure while loading, such as an unknown definition id, becomes a 400
      // response that names the id.
      throw new InvalidRequestException(Response.Status.BAD_REQUEST, e, "未找到流程定义 " + processDefinitionId);
    }
  }

  /**
   * Deploys the source definition's model and extension values as a new definition for another
   * branch, using "copy" so deploy rejects a start/branch pair that is already in use.
   */
  @Override
  @SneakyThrows
  @Transactional(rollbackFor = Exception.class)
  public OperationResult copy(String sourceProcessDefinitionId,String targetBranchId, int withConfiguration) {
    OperationResult ret = new OperationResult(true,"");

    // The source extension supplies the start id and the values to copy.
    ProcessDefinitionExtend sourceExt = processDefinitionExtendRepository.findProcessDefinitionExtendByProcessDefinitionId(sourceProcessDefinitionId);

    String startId = sourceExt.getStartId();
    String branchId = targetBranchId;
    String key = startId + "-" + branchId;
    BpmnModelInstance sourceModel = engine.getRepositoryService().getBpmnModelInstance(sourceProcessDefinitionId);
    BpmnModelInstance newModel = sourceModel.clone();
    Optional<org.camunda.bpm.model.bpmn.instance.Process> proc = newModel.getModelElementsByType(org.camunda.bpm.model.bpmn.instance.Process.class).stream().findFirst();

    if (!proc.isPresent()) {
      throw new Exception("源流程定义模型中没有找到[Process]元素");
    }
    // The process id becomes start id plus target branch. For example, "PO" and "BJ" give "PO-BJ",
    // which becomes the new definition key.
    proc.get().setId(key);


    ResourceData newRes = new ResourceData();
    newRes.setName(key);
    newRes.setByteString(URLEncoder.encode(Bpmn.convertToString(newModel)));

    //copy extends
    //procDefExt
    ProcessDefinitionExtend newExt = new ProcessDefinitionExtend();
    // Placeholders only: deploy builds and saves its own extension row from the deployed
    // definition, so these fields are not stored.
    newExt.setProcessDefinitionId("");
    newExt.setProcessDefinitionKey("");
    newExt.setProcessDefinitionVersion(0);
    //extValues
    ArrayList<ProcessDefinitionExtendValue> newExtVals = new ArrayList<ProcessDefinitionExtendValue>();
    // Values are copied without ids; deploy assigns fresh ids when it saves them.
    for (ProcessDefinitionExtendValue val: sourceExt.getValues()) {
      ProcessDefinitionExtendValue newExtVal = new ProcessDefinitionExtendValue();
      newExtVal.setName(val.getName());
      newExtVal.setValue(val.getValue());

      newExtVals.add(newExtVal);
    }
    newExt.setValues(newExtVals);
    newExt.setBranchId(targetBranchId);
    // The workflow id matches the new process id and resource name.
    newExt.setWorkFlowId(key);

    DeploymentData data = new DeploymentData();
    data.setDefinitionFrom("copy");
    data.setResource(newRes);
    data.setProcessDefinitionExtend(newExt);
    if (withConfiguration == 1) {
      // The configuration is looked up by the new extension's ids, so the target branch's
      // configuration is used.
      ProcessDefinitionInfo configuration = bpmConfigurationService.getBpmConfiguration(newExt.getStartId(),newExt.getBranchId());
      data.setConfiguration(configuration);

    }
    ret = deploy(data);

    return ret;
  }

  @Override
  public List<ProcessDefinitionExpressionInfo> getProcessDefinitionExpressions(String branchId,String expression) {

    // The search text is upper-cased before it is handed to the mapper with the branch id.
    return processDefinitionExpressionMapper.getProcessDefinitionExpressions(branchId,expression.toUpperCase());
  }


}

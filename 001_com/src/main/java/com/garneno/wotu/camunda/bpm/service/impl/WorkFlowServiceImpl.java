/*
 * Spring service that runs admin operations on Camunda process instances and rewrites stored
 * approval-authorization records. Resets go one instance at a time to BpmService. Recalculation
 * finds open tasks through the TaskService and restarts each task's activity via recalculate.
 * Deletes go straight to the RuntimeService. Batch loops catch per-item exceptions and tally them
 * into the OperationResult message, while an exception outside a loop sets success to false and
 * puts its message in the result. Authorization rewrites either call repository bulk updates or
 * load entities with JPQL through the shared EntityManager, change them and flush inside a
 * transaction.
 */
package com.garneno.wotu.camunda.bpm.service.impl;

import com.garneno.wotu.StringUtils;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuth;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuthProxy;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionBranchAuth;
import com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionBranchAuthProxy;
import com.garneno.wotu.camunda.bpm.entity.ToDoEntity;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionAuthRepository;
import com.garneno.wotu.camunda.bpm.repository.ProcessDefinitionBranchAuthRepository;
import com.garneno.wotu.camunda.bpm.service.BpmService;
import com.garneno.wotu.camunda.bpm.service.WorkFlowService;
import com.garneno.wotu.camunda.bpm.vo.OperationResult;
import com.garneno.wotu.camunda.bpm.vo.event.ResetProcessInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.camunda.bpm.engine.task.Task;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Primary
public class WorkFlowServiceImpl implements WorkFlowService {

	@Autowired
	private ProcessEngine processEngine;

	@Autowired
	private ProcessDefinitionAuthRepository processDefinitionAuthRepository;

	@Autowired
	private ProcessDefinitionBranchAuthRepository processDefinitionBranchAuthRepository;

	@Autowired
	private BpmService bpmService;

	/**
	 * Container-managed, transaction-scoped EntityManager used for the JPQL queries below and for
	 * flushing changes to loaded auth entities.
	 */
	@PersistenceContext
	private EntityManager entityManager;

	@Override
	public OperationResult resetByProcDefId(String procDefId) {
		// Starts as success with an empty message; only an exception while querying instances or
		// building events clears success, individual reset failures never do.
		OperationResult result = new OperationResult(true, "");
		try {
			List<ProcessInstance> procInsts = processEngine.getRuntimeService().createProcessInstanceQuery()
					.processDefinitionId(procDefId).list();
			// Each running instance becomes a ResetProcessInstance event with a fixed reason text;
			// with no instances the loop is skipped and the message reports 成功[0]失败[0].
			List<ResetProcessInstance> procInstEvents = procInsts.stream()
					.map(p -> new ResetProcessInstance(p.getProcessInstanceId(), "BPM UI Reset Process Instance"))
					.collect(Collectors.toList());
			int successCount = 0;
			int failureCount = 0;
			for (ResetProcessInstance instance : procInstEvents) {
				try {
					// A failing reset is only counted and its exception discarded, so later
					// instances are still attempted; e.g. 5 instances with one failure give
					// 成功[4]失败[1].
					bpmService.reset(instance);
					successCount++;
				} catch (Exception e) {
					failureCount++;
				}
			}
			result.setMessage("重置流程定义下的所有实例完成!" + "成功[" + successCount + "]" + "失败[" + failureCount + "]");
		} catch (Exception ex) {
			result.setSuccess(false);
			result.setMessage(ex.getMessage());
		}
		return result;
	}

	@Override
	public OperationResult resetByProcInstId(String procInstId) {
		// The preset success text stays unless reset throws, in which case it is replaced by the
		// exception message.
		OperationResult result = new OperationResult(true, "流程实例重置成功");
		try {
			bpmService.reset(new ResetProcessInstance(procInstId, "BPM UI Reset Process Instance"));
		} catch (Exception ex) {
			result.setSuccess(false);
			result.setMessage(ex.getMessage());
		}
		return result;
	}

	// Restarts the task's activity so that its assignees are evaluated again
	private void recalculate(Task task) throws Exception {
		// Cancels every activity instance for the task's definition key in its process instance,
		// then starts a fresh one before that activity; engine exceptions propagate so callers can
		// record the task as failed.
		processEngine.getRuntimeService().createProcessInstanceModification(task.getProcessInstanceId())
				.cancelAllForActivity(task.getTaskDefinitionKey()).startBeforeActivity(task.getTaskDefinitionKey())
				.execute();
	}

	@Override
	public OperationResult recalculateByProcDefId(String procDefId) {
		OperationResult result = new OperationResult(true, "");
		try {
			// Only tasks currently open under the definition are returned, so instances with no
			// open user task are not touched.
			List<Task> tasks = processEngine.getTaskService().createTaskQuery().processDefinitionId(procDefId).list();
			ArrayList<String> successIds = new ArrayList<>();
			ArrayList<String> failureIds = new ArrayList<>();
			for (Task task : tasks) {
				try {
					recalculate(task);
					// Each entry records instance and task ids; both lists are joined with comma
					// separators into the final message.
					successIds.add("实例[" + task.getProcessInstanceId() + "]" + "的任务[" + task.getId() + "]" + "成功");
				} catch (Exception e) {
					failureIds.add("实例[" + task.getProcessInstanceId() + "]" + "的任务[" + task.getId() + "]" + "失败");
				}
			}
			result.setMessage(
					"流程定义下所有实例的审核人重算完成!" + "成功:" + StringUtils.join(successIds, ",") + "失败:" + StringUtils.join(failureIds, ","));
		} catch (Exception ex) {
			result.setSuccess(false);
			result.setMessage(ex.getMessage());
		}
		return result;
	}

	@Override
	public OperationResult recalculateByProcInstId(String procInstId) {
		OperationResult result = new OperationResult(true, "");
		try {
			// Same flow as the definition-level variant but scoped to one process instance, which
			// may hold several open tasks.
			List<Task> tasks = processEngine.getTaskService().createTaskQuery().processInstanceId(procInstId).list();
			ArrayList<String> successIds = new ArrayList<>();
			ArrayList<String> failureIds = new ArrayList<>();
			for (Task task : tasks) {
				try {
					recalculate(task);
					successIds.add("实例[" + task.getProcessInstanceId() + "]" + "的任务[" + task.getId() + "]" + "成功");
				} catch (Exception e) {
					failureIds.add("实例[" + task.getProcessInstanceId() + "]" + "的任务[" + task.getId() + "]" + "失败");
				}
			}
			result.setMessage(
					"流程实例的审核人重算完成!" + "成功:" + StringUtils.join(successIds, ",") + "失败:" + StringUtils.join(failureIds, ","));
		} catch (Exception ex) {
			result.setSuccess(false);
			result.setMessage(ex.getMessage());
		}
		return result;
	}

	@Override
	public OperationResult recalculateByProcInstIds(String[] procInstIds) {
		OperationResult result = new OperationResult(true, "");
		try {
			// processInstanceIdIn fetches tasks of all given instances in one query; the summary
			// text is the same as the single-instance variant.
			List<Task> tasks = processEngine.getTaskService().createTaskQuery().processInstanceIdIn(procInstIds).list();
			ArrayList<String> successIds = new ArrayList<>();
			ArrayList<String> failureIds = new ArrayList<>();
			for (Task task : tasks) {
				try {
					recalculate(task);
					successIds.add("实例[" + task.getProcessInstanceId() + "]" + "的任务[" + task.getId() + "]" + "成功");
				} catch (Exception e) {
					failureIds.add("实例[" + task.getProcessInstanceId() + "]" + "的任务[" + task.getId() + "]" + "失败");
				}
			}
			result.setMessage(
					"流程实例的审核人重算完成!" + "成功:" + StringUtils.join(successIds, ",") + "失败:" + StringUtils.join(failureIds, ","));
		} catch (Exception ex) {
			result.setSuccess(false);
			result.setMessage(ex.getMessage());
		}
		return result;
	}

	@Override
	public OperationResult deleteByProcInstId(String procInstId) {
		OperationResult result = new OperationResult(true, "流程实例删除成功");
		try {
			// On failure the preset success text is replaced by the exception message.
			processEngine.getRuntimeService().deleteProcessInstance(procInstId, "BPM UI Delete Instance");
		} catch (Exception ex) {
			result.setSuccess(false);
			result.setMessage(ex.getMessage());
		}
		return result;
	}

	@Override
	public OperationResult deleteByProcInstIds(String[] procInstIds) {
		OperationResult result = new OperationResult(true, "流程实例删除成功");
		try {
			// In Camunda's API the two false flags mean custom listeners are not skipped and the
			// deletion is not marked as externally triggered.
			processEngine.getRuntimeService().deleteProcessInstances(Arrays.asList(procInstIds),
					"BPM UI Delete Instance", false, false);
		} catch (Exception ex) {
			result.setSuccess(false);
			result.setMessage(ex.getMessage());
		}
		return result;
	}

	/**
	 * Authorizations are rewritten first and proxies second; each step has its own try, so a
	 * failure in the first still lets the second run, and both outcomes are appended to one
	 * message. Since the exceptions are caught, they do not leave this method.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public OperationResult modifyAuthProxy(String originalUserId, String newUserId, String newUserName) {
		OperationResult result = new OperationResult(true, "");
		try {
			// count sums rows reported by both repositories; e.g. 2 definition rows and 3 branch
			// rows give 影响行数：5.
			int count = processDefinitionAuthRepository.modifyAuthUser(originalUserId, newUserId, newUserName);
			count += processDefinitionBranchAuthRepository.modifyAuthUser(originalUserId, newUserId, newUserName);
			result.setMessage(result.getMessage() + "修改授权人成功！影响行数：" + count);
		} catch (Exception e) {
			result.setSuccess(false);
			result.setMessage(result.getMessage() + "修改授权人失败！" + e.getMessage());
		}
		try {
			int count = processDefinitionAuthRepository.modifyProxyUser(originalUserId, newUserId, newUserName);
			count += processDefinitionBranchAuthRepository.modifyProxyUser(originalUserId, newUserId, newUserName);
			result.setMessage(result.getMessage() + "修改委托人成功！影响行数：" + count);
		} catch (Exception e) {
			result.setSuccess(false);
			result.setMessage(result.getMessage() + "修改委托人失败！" + e.getMessage());
		}
		return result;
	}

	private List<ProcessDefinitionAuth> getAuths(List<String> procDefIds, String originalUserId) {
		// Each id is wrapped in single quotes with embedded quotes doubled (a'b becomes 'a''b', a
		// null id becomes 'null') and the literals are handed to DataParser.splitWhereIn, whose
		// output follows the user filter; the user id itself is a bound parameter.
		String[] defIds = procDefIds.stream().map(procDefId -> "'" + String.valueOf(procDefId).replace("'", "''") + "'").toArray(String[]::new);
		// The definition column is qualified with the alias t here, unlike in getBranchAuths.
		String hql = "select t from com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionAuth t where userId = :originalUserId " + DataParser.splitWhereIn("t.processDefinitionId", defIds);
		Query query = entityManager.createQuery(hql);
		query = query.setParameter("originalUserId", originalUserId);
		// Results are managed entities, so the setters in modifyAuthUser reach the database on
		// flush without an explicit save.
		return query.getResultList();
	}

	private void modifyAuthUser(List<ProcessDefinitionAuth> auths, String originalUserId, String newUserId, String newUserName) {
		for (ProcessDefinitionAuth auth : auths) {
			auth.setUserId(newUserId);
			auth.setUserName(newUserName);

			// Only proxies whose proxy user is the original user are renamed, and only on auths
			// already selected by that user id; proxies naming other users stay as they are.
			List<ProcessDefinitionAuthProxy> proxies = auth.getProxies().stream().filter(p -> originalUserId.equals(p.getProxyUserId())).collect(Collectors.toList());
			for (ProcessDefinitionAuthProxy proxy : proxies) {
				proxy.setProxyUserId(newUserId);
				proxy.setProxyUserName(newUserName);
			}
		}
		// Flushing sends the pending updates now, inside the caller's transaction, so database
		// errors surface before the branch step runs.
		entityManager.flush();
	}

	/**
	 * Same quoting and query shape as getAuths, against ProcessDefinitionBranchAuth.
	 */
	private List<ProcessDefinitionBranchAuth> getBranchAuths(List<String> procDefIds, String originalUserId) {
		String[] defIds = procDefIds.stream().map(procDefId -> "'" + String.valueOf(procDefId).replace("'", "''") + "'").toArray(String[]::new);
		String hql = "select t from com.garneno.wotu.camunda.bpm.entity.ProcessDefinitionBranchAuth t where userId = :originalUserId " + DataParser.splitWhereIn("processDefinitionId", defIds);
		Query query = entityManager.createQuery(hql);
		query = query.setParameter("originalUserId", originalUserId);
		return query.getResultList();
	}

	private void modifyBranchAuthUser(List<ProcessDefinitionBranchAuth> branchAuths, String originalUserId, String newUserId, String newUserName) {
		for (ProcessDefinitionBranchAuth branchAuth : branchAuths) {
			branchAuth.setUserId(newUserId);
			branchAuth.setUserName(newUserName);
			// Same proxy filter as modifyAuthUser, applied to branch proxies.
			List<ProcessDefinitionBranchAuthProxy> proxies = branchAuth.getProxies().stream().filter(p -> originalUserId.equals(p.getProxyUserId())).collect(Collectors.toList());
			for (ProcessDefinitionBranchAuthProxy proxy : proxies) {
				proxy.setProxyUserId(newUserId);
				proxy.setProxyUserName(newUserName);
			}
		}
		entityManager.flush();
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void modifyAuthProxy(List<String> procDefIds, String originalUserId, String newUserId, String newUserName) {
		// A null or empty list returns before any query, so no IN clause is ever built from zero
		// ids.
		if (procDefIds == null || procDefIds.isEmpty()) {
			return;
		}

		// Definition-level auths are rewritten before branch auths; both run in the one
		// transaction declared on this method, and since exceptions propagate here, either failing
		// rolls back both.
		List<ProcessDefinitionAuth> auths = getAuths(procDefIds, originalUserId);
		if (!auths.isEmpty()) {
			modifyAuthUser(auths, originalUserId, newUserId, newUserName);
		}

		List<ProcessDefinitionBranchAuth> branchAuths = getBranchAuths(procDefIds, originalUserId);
		if (!branchAuths.isEmpty()) {
			modifyBranchAuthUser(branchAuths, originalUserId, newUserId, newUserName);
		}
	}

	@Override
	public OperationResult recalculateByProcDefIds(List<String> procDefIds, String originalUserId) {
		OperationResult result = new OperationResult(true, "");
		String[] defIds = procDefIds.stream().map(procDefId -> "'" + String.valueOf(procDefId).replace("'", "''") + "'").toArray(String[]::new);
		String hql = "select t from com.garneno.wotu.camunda.bpm.entity.ToDoEntity t where userId = :originalUserId " + DataParser.splitWhereIn("processDefinitionId", defIds);
		// Unlike the other public methods, query exceptions here propagate to the caller instead
		// of being put into the result.
		Query query = entityManager.createQuery(hql);
		query = query.setParameter("originalUserId", originalUserId);
		List<ToDoEntity> todos = query.getResultList();
		// No matching to-do returns success with an empty message and no recalculation.
		if (todos.isEmpty()) {
			return result;
		}
		// Instance ids come from every matching to-do, duplicates included, and recalculation is
		// delegated to recalculateByProcInstIds, whose result is returned as is.
		String[] procInstIds = todos.stream().map(ToDoEntity::getProcessInstanceId).toArray(String[]::new);
		return recalculateByProcInstIds(procInstIds);
	}
}

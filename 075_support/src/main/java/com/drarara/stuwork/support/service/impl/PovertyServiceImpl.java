/*
 * Manages poverty-student (贫困生认定) records: filtered queries through PovertyMapper, Excel import
 * and import-help rows, a save-or-update that allows one application per student per school year,
 * and batch approval through an external workflow reached via BatchApproveUtils. Workflow calls
 * are keyed by the yyid that getYyid reads from the flow_url dictionary. Their responses become
 * process-instance id lists (getFlowIdList) and per-instance value maps (getValueMap), and those
 * ids then restrict the mapper's getBatchApprovePage query. getBatchApprovePage returns rows with
 * fid, taskId, taskName and nextId filled in; batchApproveSave and batchApproveSubmit build form
 * instances from these fields and then write status fields back to the table. Many methods pick
 * task names and form keys from the current user's role name ("tutor", "dept_manager"), and
 * several change the query VO they receive, for example queryKey, flowIdList, taskName and
 * approvalStatus.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.mapper.PovertyMapper;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.utils.BatchApproveUtils;
import com.drarara.stuwork.support.utils.FlowButtonFormatUtil;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.vo.PovertyBatchVO;
import com.drarara.stuwork.support.vo.PovertyItemVO;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyListVO;
import com.drarara.stuwork.support.vo.PovertyQuotaDetailVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.wrapper.PovertyBatchWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;

/**
 * 贫困生认定 服务实现类
 */
@Service
public class PovertyServiceImpl extends BasicServiceImpl<PovertyMapper, Poverty> implements IPovertyService {

	/**
	 * Reads dictionary maps and lists, used to turn poverty-level labels into keys on import and
	 * to list the allowed labels for the template help. All five collaborators are set once by the
	 * constructor at the end of the class.
	 */
	private IDictClient dictClient;

	/**
	 * Resolves each imported row's student number to a student id.
	 */
	private IStudentClient studentClient;

	/**
	 * Supplies the current tenant's school-year map for the import help rows.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

    /**
     * Used only by saveOrUpdate, to store economics data before the poverty record.
     */
    private IStudentEconomicsClient studentEconomicsClient;

    /**
     * Used only by getBatchApproveNumber, to list the support batches that are open now.
     */
    private ISupportBatchService supportBatchService;

    /**
     * Prepares the filter VO in place and then runs the paged mapper query: queryKey becomes a
     * LIKE pattern, and a deptId widens to that department plus its child departments.
     */
    @Override
	public IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO poverty) {
		// Wrapping allows a match anywhere in the field, for example "Li" becomes "%Li%". The VO
		// is changed in place, so passing the same VO again wraps it a second time.
		if(StrUtil.isNotBlank(poverty.getQueryKey())) {
			poverty.setQueryKey("%" + poverty.getQueryKey() + "%");
		}
		if(Func.notNull(poverty.getDeptId())) {
			// 处理子部门数据
			List<Long> deptIds = new ArrayList<>();
			// If SysCache returns null or an empty list, deptIds stays the new empty list and the
			// filter holds only the department itself. For example, dept 5 with children 7 and 9
			// gives [7, 9, 5].
			List<Dept> deptChild = SysCache.getDeptChild(poverty.getDeptId());
			if(deptChild != null && deptChild.size() > 0) {
				deptIds = deptChild.stream().map(dept -> {
					return dept.getId();
				}).collect(Collectors.toList());
			}
			deptIds.add(poverty.getDeptId());
			poverty.setDeptIds(deptIds);
		}
        // The mapper uses the page for paging, and setRecords returns that same page object with
        // the rows attached.
        return page.setRecords(baseMapper.selectPovertyPage(page, poverty));
	}

	@Override
	public PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String schoolYear) {
		PovertyLevelVO povertyLevelVO = new PovertyLevelVO();
		povertyLevelVO.setStudentNo(studentNo);
		povertyLevelVO.setSchoolYear(schoolYear);
		PovertyLevelVO result = baseMapper.selectStudentPovertyLevel(povertyLevelVO);
		return result;
	}

	@Override
	public PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear) {
		PovertyLevelVO povertyLevelVO = new PovertyLevelVO();
		povertyLevelVO.setStudentId(studentId);
		povertyLevelVO.setSchoolYear(schoolYear);
		PovertyLevelVO result = baseMapper.selectStudentPovertyLevel(povertyLevelVO);
		return result;
	}

	@Override
	public boolean importExcel(List<PovertyTemplate> successList, BladeUser user, Map<String, String> schoolYearsVKMap) {
		// 获取贫困等级数据字典key-value键值对
		R<Map<String,String>> povertyLevelVKMapR = dictClient.getValueKeyMap("poverty_level");
		if(!povertyLevelVKMapR.isSuccess()) {
			throw new ServiceException("获取贫困等级字典失败");
		}
		Map<String,String> povertyLevelVKMap = povertyLevelVKMapR.getData();
		List<Poverty> povertyList = new ArrayList<>(successList.size());
		for(PovertyTemplate temp : successList) {
			// 通过学号获取学生信息
			R<StudentDTO> studentDTOR = studentClient.getStudentByNo(temp.getStudentNo());
			if(!studentDTOR.isSuccess()) {
				throw new ServiceException("获取学生信息失败");
			}
			StudentDTO studentDTO = studentDTOR.getData();
			// 将数据库实体放入List中
			Poverty poverty = new Poverty();
			poverty.setStudentId(studentDTO.getId());
			poverty.setPovertyLevel(povertyLevelVKMap.get(temp.getPovertyLevel()));
			poverty.setSchoolYear(schoolYearsVKMap.get(temp.getSchoolYear()));
			poverty.setApplyReason(temp.getApplyReason());
			// Audit and tenant fields come from the importing user, and isDeleted is set
			// explicitly to 0.
			poverty.setCreateUser(user.getUserId());
			poverty.setCreateTime(new Date());
			poverty.setTenantId(user.getTenantId());
			poverty.setIsDeleted(0);
			povertyList.add(poverty);
		}
		return saveBatch(povertyList);
	}

	@Override
	public List<PovertyTemplate> getExcelImportHelp() {
		PovertyTemplate temp = null;
		BladeUser currentUser = SecureUtil.getUser();
		// 获取贫困等级字典选项列表
		R<List<String>> povertyLevelR = dictClient.getValueList("poverty_level");
		// A failed dictionary call aborts with ServiceException. For school years below, an empty
		// map is also treated as failure.
		if(!povertyLevelR.isSuccess()) {
			throw new ServiceException("获取贫困等级列表失败");
		}
		List<String> povertyLevelList = povertyLevelR.getData();
		// 获取当前租户的学年列表
		R<Map<String,String>> schoolYearMapR = schoolCalendarClient.getSchoolYearMap(currentUser.getTenantId());
		if(!schoolYearMapR.isSuccess() || CollUtil.isEmpty(schoolYearMapR.getData())) {
			throw new ServiceException("获取学年列表失败");
		}
		Map<String,String> schoolYearMap = schoolYearMapR.getData();
		// Only the map's values, the display labels, are offered. Their order follows the returned
		// map's iteration order.
		List<String> schoolYearVList = new ArrayList<>(schoolYearMap.values());
		// 控制两类数据循环的范围
		int[] lengthArray = new int[] {povertyLevelList.size(),schoolYearVList.size()};
		Arrays.sort(lengthArray);
		int max = lengthArray[lengthArray.length-1];
		// 将两类选项按行组合到模板结构中
		List<PovertyTemplate> list = new ArrayList<>(max);
		for(int i=0;i<max;i++) {
			temp = new PovertyTemplate();
			if(i<povertyLevelList.size()) {
				temp.setPovertyLevel(povertyLevelList.get(i));
			}
			if(i<schoolYearVList.size()) {
				String schoolYear = schoolYearVList.get(i);
				temp.setSchoolYear(schoolYear);
			}
			list.add(temp);
		}
		return list;
	}

	@Override
	public List<DictItemVO> countByGrade(PovertyVO poverty) {
		return baseMapper.countByGrade(poverty);
	}

	@Override
	public List<DictItemVO> countByLevel(PovertyVO poverty) {
		return baseMapper.countByLevel(poverty);
	}

	@Override
	public List<PovertyVO> selectPovertyList(PovertyVO poverty) {
		return baseMapper.selectPovertyList(poverty);
	}

	@Override
	public boolean saveOrUpdate(PovertyVO poverty) {
		boolean isSuccess = true;
        // 更新或暂存学情信息时一并更新或暂存
		if(poverty.getStudentEconomics() != null) {
		    isSuccess = studentEconomicsClient.saveOrUpdate(poverty.getStudentEconomics());
        }
        if(isSuccess) {
            // The whole stuwork:support:poverty cache is cleared before the duplicate check, so it
            // is cleared even when that check throws.
            CacheUtil.clear("stuwork:support:poverty");
            // A null or empty id means insert, otherwise update by id.
            if(Func.isEmpty(poverty.getId())) {
                // Counts rows with the same school year and student. A second application by the
                // same student in the same year gives count 1 and throws ApiException.
                int count = this.count(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getSchoolYear,poverty.getSchoolYear()).eq(Poverty::getStudentId,poverty.getStudentId()));
                if (count > 0) {
                    throw new ApiException("该学生在此学年已经申请过贫困生");
                }
                // 默认为待提交
                if (StringUtils.isBlank(poverty.getApprovalStatus())) {
                    poverty.setApprovalStatus("11");
                }
                isSuccess = this.save(poverty);
            } else {
                // On update the record's own row is excluded with ne(id), so re-saving it passes,
                // and only another row for the same student and year blocks the save.
                int count = this.count(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getSchoolYear,poverty.getSchoolYear()).eq(Poverty::getStudentId,poverty.getStudentId()).ne(Poverty::getId,poverty.getId()));
                if (count > 0) {
                    throw new ApiException("该学生在此学年已经申请过贫困生");
                }
                isSuccess = this.updateById(poverty);
            }
        }
		return isSuccess;
	}

    @Override
    public List<PovertyBatchVO> getBatchApproveNumber(PovertyVO povertyVO) {
        BladeUser currentUser = SecureUtil.getUser();
        List<String> flowIdList = new ArrayList<>();

        String taskName = "";
        // Only "tutor" and "dept_manager" get a task name. Any other role queries the to-do list
        // with an empty task name.
        if ("tutor".equals(currentUser.getRoleName())) {
            taskName = "辅导员审核";
        }else if ("dept_manager".equals(currentUser.getRoleName())) {
            taskName = "院系负责人审核";
        }
        // 先拿到待办列表
        JSONObject toDoTaskByYYID = BatchApproveUtils.getToDoTaskByYYID(getYyid(), taskName, currentUser);
        flowIdList = getFlowIdList(toDoTaskByYYID);
        List<PovertyVO> povertyVOList = new ArrayList<>();
        // With no to-do ids the mapper is not called, and every batch gets a count of 0.
        if (flowIdList != null && !flowIdList.isEmpty()) {
            povertyVO.setFlowIdList(flowIdList);
            if(StrUtil.isNotBlank(povertyVO.getQueryKey())) {
                povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
            }
            // Called with a null page so that the full matching list is available for counting.
            povertyVOList = baseMapper.getBatchApprovePage(null, povertyVO);
        }

        // 在待处理中去查询当前的条数
        List<PovertyBatchVO> povertyBatchVOList = new ArrayList<>();
        // Filters on category batch_category_poverty and startTime <= now <= endTime, ordered by
        // createTime descending.
        List<SupportBatch> supportBatchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
                .eq(SupportBatch::getBatchCategory, "batch_category_poverty")
                .le(SupportBatch::getStartTime, new Date())
                .ge(SupportBatch::getEndTime, new Date())
                .orderByDesc(SupportBatch::getCreateTime));
        if (supportBatchList != null && !supportBatchList.isEmpty()) {

            for (SupportBatch supportBatch : supportBatchList) {
                int batchCount = 0;
                PovertyItemVO povertyItemVO = new PovertyItemVO();
                povertyItemVO.setBatchId(supportBatch.getId());
                povertyItemVO.setFlowType("1");
                // Counts rows whose batchId equals this batch's id; for example, three to-do rows
                // with batchId 12 give batch 12 a count of 3. Each row needs a non-null batchId,
                // because longValue() is called on it.
                batchCount = povertyVOList.stream().filter(detailVO -> supportBatch.getId().equals(detailVO.getBatchId().longValue())).collect(Collectors.toList()).size();
                povertyItemVO.setApproveCount(batchCount);
                povertyItemVO.setBatchApprove(true);
                // 根据权限设置是否可批量操作
                if ("tutor".equals(currentUser.getRoleName())) {
                    // 辅导员只需要判断，辅导员批量设置开关是否开启
                    if (!StrUtil.isEmpty(povertyItemVO.getTutorBatchApprove()) && povertyItemVO.getTutorBatchApprove().equals("0"))
                        povertyItemVO.setBatchApprove(false);
                } else if ("dept_manager".equals(currentUser.getRoleName())) {
                    // 院系管理员只需要判断，院系批量设置开关是否开启
                    if (!StrUtil.isEmpty(povertyItemVO.getManagerBatchApprove()) && povertyItemVO.getManagerBatchApprove().equals("0"))
                        povertyItemVO.setBatchApprove(false);
                }
                // Only the wrapped batch VO and its count go into the result. Whatever the wrapper
                // returns is added, even when the count could not be set on it.
                PovertyBatchVO povertyBatchVO = PovertyBatchWrapper.build().entityVO(supportBatch);
                if (povertyBatchVO != null)
                    povertyBatchVO.setApproveCount(batchCount);
                povertyBatchVOList.add(povertyBatchVO);
            }
        }
        return povertyBatchVOList;
    }

    @Override
    public JSONArray getTaskNameList(PovertyVO povertyVO) {
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser user = SecureUtil.getUser();
            JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
            if (taskNameList != null) {
                JSONArray applyAnnex = taskNameList.getJSONArray("data");
                return applyAnnex;
            }
        } else {
            throw new ServiceException("yyid获取失败");
        }
        return null;
    }

    @Override
    public JSONArray getTaskNameListByRole(PovertyVO povertyVO) {
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser user = SecureUtil.getUser();
            String roleName = "";

            // Role names are matched by substring, in this order. For example, "tutor_parttime"
            // contains "tutor" and takes the first branch.
            if (user.getRoleName().contains("tutor") || user.getRoleName().contains("tutor_parttime")) {
                roleName = "辅导员";
            } else if (user.getRoleName().contains("dept_manager")) {
                roleName = "院系";
            } else if (user.getRoleName().contains("student_worker")) {
                roleName = "学工处";
            }
            JSONObject taskNameList = BatchApproveUtils.getTaskNameListByYYID(yyid, user);
            // A role matching none of the three keywords leaves roleName empty and ends in the
            // final return null, as does a null workflow response.
            if (taskNameList != null && StringUtil.isNotBlank(roleName)) {
                JSONArray taskNameJson = new JSONArray();
                JSONArray applyAnnex = taskNameList.getJSONArray("data");
                if (applyAnnex != null && !applyAnnex.isEmpty()) {
                    for (int i = 0; i < applyAnnex.size(); i++) {
                        // Each entry is cast to String. For example, with roleName "院系", "院系负责人审核"
                        // is kept and "辅导员审核" is dropped.
                        String taskName = (String) applyAnnex.get(i);
                        if (taskName.contains(roleName)) {
                            taskNameJson.add(taskName);
                        }
                    }
                }
                return taskNameJson;
            }
        } else {
            throw new ServiceException("yyid获取失败");
        }
        return null;
    }

    @Override
    public IPage<PovertyVO> getBatchApprovePage(IPage<PovertyVO> page, PovertyVO povertyVO) {
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser currentUser = SecureUtil.getUser();
            JSONObject jsonObject = null;
            List<String> flowIdList = new ArrayList<>();
            if ("noApprove".equals(povertyVO.getTabType())) {
                // 待审的list,如果任务名为空默认填写，辅导员审核或院系负责人审核
                if (StrUtil.isBlank(povertyVO.getTaskName())) {
                    if ("tutor".equals(currentUser.getRoleName())) {
                        povertyVO.setTaskName("辅导员审核");
                    } else if ("dept_manager".equals(currentUser.getRoleName())) {
                        povertyVO.setTaskName("院系负责人审核");
                    }
                }
                jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, povertyVO.getTaskName(), currentUser);
                flowIdList = getFlowIdList(jsonObject);
            } else if ("approve".equals(povertyVO.getTabType())) {
                // For the approve tab, jsonObject holds the completed-task response. The fid,
                // taskId and taskName maps below are therefore read from it rather than from the
                // to-do list.
                jsonObject = BatchApproveUtils.getMyCompletedByYYID(yyid, povertyVO.getTaskName(), currentUser);
                flowIdList = getFlowIdList(jsonObject);
                // 待审list
                String taskName = "";
                if (StrUtil.isBlank(taskName)) {
                    if ("tutor".equals(currentUser.getRoleName())) {
                        taskName = "辅导员审核";
                    } else if ("dept_manager".equals(currentUser.getRoleName())) {
                        taskName = "院系负责人审核";
                    }
                }
                JSONObject noApproveJsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, taskName, currentUser);
                // Ids that are both completed and still waiting on this user are removed. For
                // example, completed [a, b, c] with to-do [b] leaves [a, c].
                List<String> noApproveProcessIdList = getFlowIdList(noApproveJsonObject);
                // 从所有的里面移除待办的，剩下就是已办
                flowIdList.removeAll(noApproveProcessIdList);
            }
            List<PovertyVO> povertyVOList = new ArrayList<>();
            if (flowIdList != null && !flowIdList.isEmpty()) {
                if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
                    povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
                }
                // In the approve tab the labels "流程结束-不通过" and "流程结束-通过" are not workflow task
                // names. They become approvalStatus filters "0" and "1", and these are the same
                // labels set on finished rows below.
                if (StringUtil.isNotBlank(povertyVO.getTaskName()) && "approve".equals(povertyVO.getTabType())) {
                    if ("流程结束-不通过".equals(povertyVO.getTaskName())) {
                        povertyVO.setApprovalStatus("0");
                    } else if ("流程结束-通过".equals(povertyVO.getTaskName())) {
                        povertyVO.setApprovalStatus("1");
                    }
                }
                povertyVO.setFlowIdList(flowIdList);
                povertyVOList = baseMapper.getBatchApprovePage(page, povertyVO);
                if (povertyVOList != null && !povertyVOList.isEmpty()) {
                    // 获取fid
                    Map<String, String> fidMap = getValueMap(jsonObject, "fid");
                    if (fidMap != null && !fidMap.isEmpty()) {
                        povertyVOList.forEach(vo -> vo.setFid(fidMap.get(vo.getFlowId())));
                    }
                    // 获取taskId
                    Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
                    if (taskIdMap != null && !taskIdMap.isEmpty()) {
                        povertyVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
                    }

                    // 获取taskName
                    Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
                    if (taskNameMap != null && !taskNameMap.isEmpty()) {
                        povertyVOList.forEach(vo -> {
                            String taskName = taskNameMap.get(vo.getFlowId());
                            vo.setTaskName(taskName);
                        });
                    }
                    // 已处理的，获取taskName
                    if ("approve".equals(povertyVO.getTabType())) {
                        povertyVOList.forEach(vo -> {
                            if ("0".equals(vo.getApprovalStatus())) {
                                vo.setTaskName("流程结束-不通过");
                            } else if ("1".equals(vo.getApprovalStatus())) {
                                vo.setTaskName("流程结束-通过");
                            }
                        });
                    }
                    // 退回的，查询表单ffid，获取贫困生等级
                    for (PovertyVO tempVO : povertyVOList) {
                        if (tempVO.getApprovalStatus() != null && tempVO.getApprovalStatus().equals("99")) {
                            String ffid = tempVO.getFfid();
                            JSONObject jonsResp = BatchApproveUtils.getInstanceJsonByFfid(ffid, currentUser);
                            if (jonsResp != null && !jonsResp.isEmpty()) {
                                JSONObject jsonObj = jonsResp.getJSONObject("data");
                                if (jsonObj != null && !jsonObj.isEmpty()) {
                                    if ("tutor".equals(currentUser.getRoleName())) {
                                        String povertyLevel = jsonObj.getStr("povertyLevel_fdy");
                                        tempVO.setPovertyLevel(povertyLevel);
                                    } else if ("dept_manager".equals(currentUser.getRoleName())) {
                                        String povertyLevel = jsonObj.getStr("povertyLevel_xy");
                                        tempVO.setPovertyLevel(povertyLevel);
                                    }
                                }
                            }
                        }
                    }
                    // 根据taskID获取nextId
                    for (PovertyVO tempVO : povertyVOList) {
                        String voTaskId = tempVO.getTaskId();
                        JSONObject pvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(voTaskId, currentUser);
                        if (pvmTransitionNodes == null) {
                            throw new ServiceException("审批按钮获取失败");
                        } else {
                            JSONArray dataArr = pvmTransitionNodes.getJSONArray("data");
                            if (dataArr != null && !dataArr.isEmpty()) {
                                for (int i = 0; i < dataArr.size(); i++) {
                                    if ("通过".equals(dataArr.getJSONObject(i).getStr("line"))) {
                                        String nextId = dataArr.getJSONObject(i).getStr("id");
                                        tempVO.setNextId(nextId);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return page.setRecords(povertyVOList);
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    @Override
    public AllowanceQuotaSchemeVO getApplyCondition(PovertyVO poverty) {
		return new AllowanceQuotaSchemeVO();
    }

    @Override
    public JSONArray getFlowButton(PovertyVO povertyVO) {
        BladeUser user = SecureUtil.getUser();
        JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(povertyVO.getTaskId(),user);
        if (PvmTransitionNodes != null) {
            JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
            return FlowButtonFormatUtil.INSTANCE.formatButtonOrder(applyAnnex);
        }
        return null;
    }

    @Override
    public R getNextApprovePeople(PovertyVO povertyVO, Query query) {
        BladeUser user = SecureUtil.getUser();
        JSONObject json = new JSONObject();
        json.put("taskId",povertyVO.getTaskId());
        json.put("nextId",povertyVO.getNextId());
        // isStart is false, and the instance object carries only the approval result, under a key
        // chosen by role: fdyshjg for tutor, yxshjg for dept_manager, glyshsj for any other role.
        json.put("isStart",false);
        JSONObject instance = new JSONObject();
        if ("tutor".equals(user.getRoleName())){
            instance.put("fdyshjg",povertyVO.getApprovalResult());
        }else if ("dept_manager".equals(user.getRoleName())){
            instance.put("yxshjg",povertyVO.getApprovalResult());
        }else {
            instance.put("glyshsj",povertyVO.getApprovalResult());
        }

        json.put("instance",instance);
        JSONObject jsonObject = BatchApproveUtils.getNextApprovalForBatch(json, user);
        if (jsonObject != null) {
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if (applyAnnex != null && !applyAnnex.isEmpty()) {
                // Only the first entry of the data array is examined; its approval must be "yes"
                // and its groupId non-blank.
                JSONObject object4 = applyAnnex.getJSONObject(0);
                if ("yes".equals(object4.getStr("approval"))) {
                    String groupId = object4.getStr("groupId");
                    // 根据groupId查询可选的审批人列表
                    if (StringUtil.isNotBlank(groupId)) {
                        // query supplies paging and keyWord a filter for the candidate list, and
                        // the data object of the reply is returned as is. Every other path returns
                        // R.data(null) rather than an error.
                        JSONObject UserListInfo = BatchApproveUtils.getUserListInfo(query, groupId, povertyVO.getKeyWord(), user);
                        return R.data(UserListInfo.getJSONObject("data"));
                    }
                }
            }
        }
        return R.data(null);
    }

    @Override
    public PovertyVO batchApproveDetail(PovertyVO povertyVO) {
        BladeUser currentUser = SecureUtil.getUser();
        // The form is fetched before the database query, so the remote call is made even when no
        // row is found.
        JSONObject json = BatchApproveUtils.getInstanceJsonByFfid(povertyVO.getFfid(), currentUser);
        if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
            povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
        }
        // The VO's filters are used as given. With several matches only the first row is used, and
        // with none the method returns null.
        List<PovertyVO> batchApproveList = baseMapper.getBatchApprovePage(null, povertyVO);
        PovertyVO povertyDetailVO = null;
        if (batchApproveList != null && !batchApproveList.isEmpty()) {
            povertyDetailVO = batchApproveList.get(0);

            if (json != null) {
                JSONObject jsonObject = json.getJSONObject("data");
                // A non-null response must contain a data object. Its povertyLevel replaces the
                // database value, and becomes null if the form has no such key.
                povertyDetailVO.setPovertyLevel(jsonObject.getStr("povertyLevel"));
            }
        }
        return povertyDetailVO;
    }

    @Override
    public boolean batchApproveSave(PovertyVO poverty) {
        BladeUser user = SecureUtil.getUser();
        // With explicit ids only those rows are loaded. With no ids, every row matching the VO's
        // filters is used.
        List<Long> idList = Func.toLongList(poverty.getIds());
        List<Poverty> povertyList = new ArrayList<>();
        List<PovertyVO> povertyListVO = new ArrayList<>();
        String taskName = "";
        if (idList == null || idList.isEmpty()) {
            if(StrUtil.isNotBlank(poverty.getQueryKey())) {
                poverty.setQueryKey("%" + poverty.getQueryKey() + "%");
            }
            List<PovertyVO> batchApproveList = baseMapper.getBatchApprovePage(null, poverty);
            if (batchApproveList != null && !batchApproveList.isEmpty()) {
                for (PovertyVO vo : batchApproveList) {
                    povertyList.add(BeanUtil.copy(vo, Poverty.class));
                }
                // povertyListVO is rebuilt from the entity copies, so it keeps only the properties
                // that Poverty and PovertyVO share.
                povertyListVO = BeanUtil.copyProperties(povertyList, PovertyVO.class);
            }
        } else {
            povertyList = this.list(Wrappers.<Poverty>lambdaQuery().in(Poverty::getId, idList));
            povertyListVO = BeanUtil.copyProperties(povertyList, PovertyVO.class);
        }
        String yyid = getYyid();
        // Task names come from the to-do list for poverty.getTaskName(). A row whose flowId is
        // absent from that list keeps the task name it already had, and if the map is empty no row
        // is changed.
        JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, poverty.getTaskName(), user);
        Map<String, String> taskNameMap = getValueMap(jsonObject, "taskName");
        if (taskNameMap != null && !taskNameMap.isEmpty()) {
            povertyListVO.forEach(vo -> vo.setTaskName(taskNameMap.get(vo.getFlowId())));
        }
        for (PovertyVO vo : povertyListVO) {
            vo.setBatchApproveOpinion(poverty.getBatchApproveOpinion());
        }
        JSONObject json = new JSONObject();
        JSONArray instanceList = new JSONArray();
        Set<String> taskNameSet = new HashSet<>();
        povertyListVO.forEach(vo -> {
            // The whole batch is aborted as soon as a second distinct task name appears, null
            // included. For example, one row at "辅导员审核" and one at "院系负责人审核" throws before any
            // workflow call.
            if (!taskNameSet.contains(vo.getTaskName())) {
                taskNameSet.add(vo.getTaskName());
            }
            if (taskNameSet.size() > 1) {
                throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
            }

            JSONObject instance = new JSONObject();
            String approveOpinion = vo.getBatchApproveOpinion();
            // A blank opinion becomes "同意", and a level given on the request overrides each row's
            // own level.
            if (StrUtil.isBlank(approveOpinion)) {
                approveOpinion = "同意";
            }
            String approveUser = user.getNickName();
            String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            String povertyLevel = "";
            if (StrUtil.isNotBlank(poverty.getPovertyLevel())) {
                povertyLevel = poverty.getPovertyLevel();
            } else {
                povertyLevel = vo.getPovertyLevel();
            }
            instance.put("ffid", vo.getFfid());
            instance.put("fid", vo.getFid());
            instance.put("taskId", "8bbedfe8c2d396ad8f7602f7eb92a810");
            // Which group of form fields is filled depends on the role (tutor, dept_manager) and
            // on whether the task name contains "初审" or "终审". A row gets every group whose
            // condition holds.
            if ("tutor".equals(user.getRoleName())) {
                instance.put("fdyshr", approveUser);
                instance.put("fdyshsj", approveTime);
                instance.put("povertyLevel_fdy", povertyLevel);
                instance.put("fdyshyj", approveOpinion);
            }
            if ("dept_manager".equals(user.getRoleName())) {
                instance.put("yxshr", approveUser);
                instance.put("yxshsj", approveTime);
                instance.put("povertyLevel_xy", povertyLevel);
                instance.put("yxshyj", approveOpinion);
            }
            if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")) {
                instance.put("glycsshr", approveUser);
                instance.put("glycsshsj", approveTime);
                instance.put("povertyLevel_glycs", povertyLevel);
                instance.put("glycsshyj", approveOpinion);
            }
            if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")) {
                instance.put("glyshr", approveUser);
                instance.put("glyshsj", approveTime);
                instance.put("povertyLevel_gly", povertyLevel);
                instance.put("glyshyj", approveOpinion);
            }
            instanceList.add(instance);
        });
        json.put("instanceList", instanceList);
        // A null response from completeFormBatch throws before any database write.
        JSONObject jsonObject1 = BatchApproveUtils.completeFormBatch(json, user);
        if (jsonObject1 != null) {
            // With no rows selected, the workflow call has already run with an empty instance
            // list, and then this throws.
            if (povertyList == null || povertyList.isEmpty()) {
                throw new ServiceException("困难生审批信息获取失败");
            } else {
                // Database rows get the same defaulted opinion and optional level as the form,
                // plus batchSubmitStatus stored into batchApproveStatus and the updating user and
                // time.
                povertyList.forEach(vo -> {
                    if (StrUtil.isBlank(poverty.getBatchApproveOpinion())) {
                        vo.setBatchApproveOpinion("同意");
                    } else {
                        vo.setBatchApproveOpinion(poverty.getBatchApproveOpinion());
                    }
                    if (StrUtil.isNotBlank(poverty.getPovertyLevel())) {
                        vo.setPovertyLevel(poverty.getPovertyLevel());
                    }
                    vo.setBatchApproveStatus(poverty.getBatchSubmitStatus());
                    vo.setUpdateUser(user.getUserId());
                    vo.setUpdateTime(DateUtil.now());
                });
                return this.updateBatchById(povertyList);
            }
        } else {
            throw new ServiceException("困难生审批信息暂存失败");
        }
    }

    @Override
    public boolean batchApproveSubmit(PovertyListVO povertyListVO, String handler, String nodeApproveStatus) {
        // 提交
        BladeUser user = SecureUtil.getUser();
        System.out.println("povertyListVO.getPovertyVOList() :" + povertyListVO.getPovertyVOList() + "povertyListVO :" + povertyListVO);
        System.out.println("user.getRoleName() = " + user.getRoleName());
        String nextId = "";
        List<PovertyVO> selectList = povertyListVO.getPovertyVOList();
        if (selectList != null && !selectList.isEmpty()) {
            // The fallback nextId comes from the first row's task. The loop does not break, so
            // with several "通过" transitions the last one wins.
            JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(selectList.get(0).getTaskId(),user);
            if (PvmTransitionNodes != null) {
                JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
                if (applyAnnex != null && !applyAnnex.isEmpty()) {
                    for (int i = 0; i < applyAnnex.size(); i++) {
                        if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
                            nextId = applyAnnex.getJSONObject(i).getStr("id");
                        }
                    }
                }
            }

            JSONObject json = new JSONObject();
            JSONArray instanceList = new JSONArray();
            Set<String> taskNameSet = new HashSet<>();
            // Same single-task-name rule as batchApproveSave: mixed task names abort before any
            // workflow call.
            for (PovertyVO vo : selectList) {


                if (!taskNameSet.contains(vo.getTaskName())) {
                    taskNameSet.add(vo.getTaskName());
                }
                if (taskNameSet.size() > 1) {
                    throw new ServiceException("所选数据当前环节不一致，请选择同一环节的数据进行批量审核和上报");
                }

                JSONObject instance = new JSONObject();
                String ffid = vo.getFfid();
                String fid = vo.getFid();
                String taskId = vo.getTaskId();
                String approveUser = user.getNickName();
                String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                String povertyLevel = vo.getPovertyLevel();
                String approveOpinion = vo.getBatchApproveOpinion();
                instance.put("ffid", ffid);
                instance.put("fid", fid);
                instance.put("taskId", taskId);
                // A row's own nextId takes precedence, and the fallback from the first row is used
                // only when it is blank.
                if (StrUtil.isNotBlank(vo.getNextId())) {
                    instance.put("nextId", vo.getNextId());
                } else {
                    instance.put("nextId", nextId);
                }
                instance.put("comment", approveOpinion);
                // For a return, the role's reviewer, time and opinion are written and that step's
                // own level field is blanked.
                if ("退回".equals(nodeApproveStatus)) {
                    if ("tutor".equals(user.getRoleName())) {
                        instance.put("fdyshr", approveUser);
                        instance.put("fdyshsj", approveTime);
                        instance.put("fdyshyj", approveOpinion);
                        instance.put("povertyLevel_fdy", "");
                    }
                    if ("dept_manager".equals(user.getRoleName())) {
                        instance.put("yxshr", approveUser);
                        instance.put("yxshsj", approveTime);
                        instance.put("yxshyj", approveOpinion);
                        instance.put("povertyLevel_xy", "");
                    }
                    if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")) {
                        instance.put("glycsshr", approveUser);
                        instance.put("glycsshsj", approveTime);
                        instance.put("glycsshyj", approveOpinion);
                        instance.put("povertyLevel_glycs", "");
                    }
                    if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")) {
                        instance.put("glyshr", approveUser);
                        instance.put("glyshsj", approveTime);
                        instance.put("glyshyj", approveOpinion);
                        instance.put("povertyLevel_gly", "");
                    }
                }
                // For a rejection, the level fields of the current step and every earlier step are
                // blanked. At a task containing "终审", for example, all four povertyLevel_* keys
                // become empty.
                if ("不通过".equals(nodeApproveStatus)) {
                    if ("tutor".equals(user.getRoleName())) {
                        instance.put("fdyshr", approveUser);
                        instance.put("fdyshsj", approveTime);
                        instance.put("fdyshyj", approveOpinion);
                        instance.put("povertyLevel_fdy", "");
                    }
                    if ("dept_manager".equals(user.getRoleName())) {
                        instance.put("yxshr", approveUser);
                        instance.put("yxshsj", approveTime);
                        instance.put("yxshyj", approveOpinion);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("povertyLevel_xy", "");
                    }
                    if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("初审")) {
                        instance.put("glycsshr", approveUser);
                        instance.put("glycsshsj", approveTime);
                        instance.put("glycsshyj", approveOpinion);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("povertyLevel_xy", "");
                        instance.put("povertyLevel_glycs", "");
                    }
                    if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")) {
                        instance.put("glyshr", approveUser);
                        instance.put("glyshsj", approveTime);
                        instance.put("glyshyj", approveOpinion);
                        instance.put("povertyLevel_fdy", "");
                        instance.put("povertyLevel_xy", "");
                        instance.put("povertyLevel_glycs", "");
                        instance.put("povertyLevel_gly", "");
                    }
                }
                instanceList.add(instance);
            }
            json.put("instanceList", instanceList);
            // handler is passed to the workflow together with the instance list.
            json.put("handler", handler);
            JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
            // 终审通过或不通过时需要删除草稿
            String yyid = getYyid();
            if (jsonObject != null) {
                List<Poverty> entityList = new ArrayList<>();
                for (PovertyVO vo : selectList) {
                    // Each row is reloaded by id, so only the status fields set below change on
                    // the stored entity.
                    Poverty dbData = this.getById(vo.getId());
                    // Blank nodeApproveStatus gives approvalStatus "1" and deletes the student's
                    // draft at a task containing "终审", or "2" at any other task, and in both cases
                    // batchApproveStatus goes back to "0". "退回" sets both statuses to "99". "不通过"
                    // sets approvalStatus "1", clears povertyLevel and deletes the draft.
                    if (StrUtil.isBlank(nodeApproveStatus)) {
                        if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")) {
                            dbData.setApprovalStatus("1");
                            // 草稿删除
                            JSONObject deleteJsonObject = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
                            // A null reply from the draft deletion throws after the workflow tasks
                            // have already been completed, and before the status updates are
                            // saved.
                            if (deleteJsonObject == null) {
                                throw new ServiceException("困难生批量删除草稿失败");
                            }
                        } else {
                            dbData.setApprovalStatus("2");
                        }
                        // 提交后批量审批状态恢复成0未审批
                        dbData.setBatchApproveStatus("0");
                    }
                    if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
                        dbData.setApprovalStatus("99");
                        dbData.setBatchApproveStatus("99");
                    }
                    if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
                        dbData.setApprovalStatus("1");
                        dbData.setPovertyLevel("");
                        // 草稿删除
                        JSONObject deleteJsonObject = BatchApproveUtils.deleteDraftByYYID(yyid, vo.getStudentNo(), user);
                        if (deleteJsonObject == null) {
                            throw new ServiceException("困难生批量删除草稿失败");
                        }
                    }
                    entityList.add(dbData);
                }
                return this.updateBatchById(entityList);
            } else {
                throw new ServiceException("困难生批量审批提交失败");
            }
        }
        // Reached only when the selection is null or empty.
        throw new ServiceException("请选择需要操作的数据");

    }


    @Override
    public boolean batchApproveSubmitByCondition(PovertyVO povertyVO, String handler, String nodeApproveStatus) {
        // 按查询条件批量提交
        BladeUser user = SecureUtil.getUser();
        List<PovertyVO> povertyVOList = getBatchApproveList(povertyVO, nodeApproveStatus);
        if (povertyVOList == null || povertyVOList.isEmpty()) {
            throw new ServiceException("困难生审批信息获取失败");
        } else {
            JSONObject json = new JSONObject();
            JSONArray instanceList = new JSONArray();
            // Each instance sends only ffid, fid, taskId and nextId. Unlike batchApproveSubmit, no
            // reviewer, opinion or level fields go to the form.
            povertyVOList.forEach(vo -> {
                JSONObject instance = new JSONObject();
                String ffid = vo.getFfid();
                String fid = vo.getFid();
                String taskId = vo.getTaskId();
                String nextId = "";
                // A nextId on the request overrides the one getBatchApproveList placed on each
                // row.
                if (StrUtil.isBlank(povertyVO.getNextId()))
                    nextId = vo.getNextId();
                else nextId = povertyVO.getNextId();
                String approveUser = user.getNickName();
                String approveTime = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                String povertyLevel = vo.getPovertyLevel();
                String approveOpinion = vo.getBatchApproveOpinion();
                instance.put("ffid", ffid);
                instance.put("fid", fid);
                instance.put("taskId", taskId);
                instance.put("nextId", nextId);
                instanceList.add(instance);
            });
            json.put("instanceList", instanceList);
            json.put("handler", handler);
            JSONObject jsonObject = BatchApproveUtils.completeActFormBatch(json, user);
            if (jsonObject != null) {
                List<Poverty> entityList = new ArrayList<>();
                for (PovertyVO vo : povertyVOList) {
                    Poverty dbData = this.getById(vo.getId());
                    // Same status mapping as batchApproveSubmit, except that no draft is deleted
                    // and "不通过" leaves povertyLevel unchanged.
                    if (StrUtil.isBlank(nodeApproveStatus)) {
                        if (StringUtil.isNotBlank(vo.getTaskName()) && vo.getTaskName().contains("终审")) {
                            dbData.setApprovalStatus("1");
                        } else {
                            dbData.setApprovalStatus("2");
                        }
                        dbData.setBatchApproveStatus("0");
                    }
                    if (StrUtil.isNotBlank(nodeApproveStatus) && "退回".equals(nodeApproveStatus)) {
                        dbData.setApprovalStatus("99");
                        dbData.setBatchApproveStatus("99");
                    }
                    if (StrUtil.isNotBlank(nodeApproveStatus) && "不通过".equals(nodeApproveStatus)) {
                        dbData.setApprovalStatus("1");
                    }
                    entityList.add(dbData);
                }
                return this.updateBatchById(entityList);
            } else {
                throw new ServiceException("困难生批量审批提交失败");
            }
        }
    }

    /**
     * Fetches the to-do rows for the VO's task name, with no role default for a blank name, and
     * sets each row's taskId from the workflow. When the VO has no nextId, one is derived from the
     * first row's task and copied to every row.
     */
    private List<PovertyVO> getBatchApproveList(PovertyVO povertyVO, String nodeApproveStatus) {
        String yyid = getYyid();
        if (StringUtil.isNotBlank(yyid)) {
            BladeUser currentUser = SecureUtil.getUser();
            JSONObject jsonObject = BatchApproveUtils.getToDoTaskByYYID(yyid, povertyVO.getTaskName(), currentUser);
            List<String> flowIdList = getFlowIdList(jsonObject);
            List<PovertyVO> povertyVOList = new ArrayList<>();
            if (flowIdList != null && !flowIdList.isEmpty()) {
                povertyVO.setFlowIdList(flowIdList);
                if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
                    povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
                }
                // Called with a null page so that every matching to-do row is included.
                povertyVOList = baseMapper.getBatchApprovePage(null, povertyVO);
                if (povertyVOList != null && !povertyVOList.isEmpty()) {
                    Map<String, String> taskIdMap = getValueMap(jsonObject, "taskId");
                    if (taskIdMap != null && !taskIdMap.isEmpty()) {
                        povertyVOList.forEach(vo -> vo.setTaskId(taskIdMap.get(vo.getFlowId())));
                    }
                    if (StringUtil.isBlank(povertyVO.getNextId())) {
                        String nextId = "";
                        // Transitions are taken from the first row only. A null response throws
                        // ServiceException.
                        JSONObject PvmTransitionNodes = BatchApproveUtils.getPvmTransitionNodes(povertyVOList.get(0).getTaskId(),currentUser);
                        if (PvmTransitionNodes == null) {
                            throw new ServiceException("审批按钮获取失败");
                        }
                        JSONArray applyAnnex = PvmTransitionNodes.getJSONArray("data");
                        if (applyAnnex != null && !applyAnnex.isEmpty()) {
                            for (int i = 0; i < applyAnnex.size(); i++) {
                                // Both "通过" and "提交" count, and the last match wins. For example,
                                // transitions [通过→A, 提交→B] give nextId B.
                                if ("通过".equals(applyAnnex.getJSONObject(i).getStr("line")) || "提交".equals(applyAnnex.getJSONObject(i).getStr("line"))) {
                                    nextId = applyAnnex.getJSONObject(i).getStr("id");
                                }
                            }
                        }
                        // If no line matches, every row gets an empty nextId.
                        for (PovertyVO vo : povertyVOList) {
                            vo.setNextId(nextId);
                        }
                    }

                }
            }
            return povertyVOList;
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    /**
     * 通过字典表获取困难生申请流程的yyid
     *
     * @return yyid，获取不到时为空字符串
     */
    @Override
    public String getYyid() {
        // Takes the second segment of the stuwork_poverty_apply entry of flow_url split on '='.
        // For example, "page?id=123" gives "123", and "a=b=c" gives "b".
        String flow_url = "";
        Map<String, String> flow_urlMap = DictCache.getKeyValueMap("flow_url");
        flow_url = flow_urlMap.get("stuwork_poverty_apply");
        String yyid = "";
        if (StringUtil.isNotBlank(flow_url) && flow_url.contains("=")) {
            String[] split = flow_url.split("=");
            yyid = split[1];
        }
        return yyid;
    }

    /**
     * Collects processInstanceId from each element of the response's data array, in order, keeping
     * duplicates and nulls. A null response, or missing or empty data, gives an empty list, which
     * callers can still change, for example with removeAll.
     */
    public List<String> getFlowIdList(JSONObject jsonObject) {
        List<String> flowIdList = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if (applyAnnex != null && !applyAnnex.isEmpty()) {
                for (int i = 0; i < applyAnnex.size(); i++) {
                    flowIdList.add(applyAnnex.getJSONObject(i).getStr("processInstanceId"));
                }
            }
        }
        return flowIdList;
    }

    /**
     * Maps processInstanceId to the named field for each data element, skipping entries where
     * either value is blank. A repeated id keeps the last value. For example, [{processInstanceId:
     * p1, taskId: t1}] with name "taskId" gives {p1=t1}.
     */
    public Map<String, String> getValueMap(JSONObject jsonObject, String name) {
        Map<String, String> taskIdMap = new HashMap<>();
        if (jsonObject != null) {
            JSONArray applyAnnex = jsonObject.getJSONArray("data");
            if (applyAnnex != null && !applyAnnex.isEmpty()) {
                for (int i = 0; i < applyAnnex.size(); i++) {
                    String flowId = applyAnnex.getJSONObject(i).getStr("processInstanceId");
                    String nameId = applyAnnex.getJSONObject(i).getStr(name);
                    if (StringUtil.isNotBlank(flowId) && StringUtil.isNotBlank(nameId)) {
                        taskIdMap.put(flowId, nameId);
                    }
                }
            }
        }
        return taskIdMap;
    }

    @Override
    public JSONObject getFlowTrace(PovertyVO povertyVO) {
        String yyid = getYyid();
        JSONObject json = new JSONObject();
        if (yyid != null) {
            BladeUser currentUser = SecureUtil.getUser();
            JSONObject allTaskByYYID = BatchApproveUtils.getApproveCountByYYID(yyid, currentUser);
            if (allTaskByYYID != null) {
                JSONArray jsonArrData = allTaskByYYID.getJSONArray("data");
                System.out.println("jsonArrData = " + jsonArrData);
                if (jsonArrData != null && !jsonArrData.isEmpty()) {
                    List<PovertyQuotaDetailVO> povertyQuotaDetailVOList = baseMapper.getDept();

                    // 构造结构
                    JSONArray tableList = new JSONArray();
                    if (povertyQuotaDetailVOList != null && !povertyQuotaDetailVOList.isEmpty()) {
                        povertyQuotaDetailVOList.forEach(vo -> {
                            JSONObject table = new JSONObject();
                            table.put("deptName", vo.getDeptName());
                            tableList.add(table);
                        });
                    }

                    // 确定环节大小
                    List<String> taskNameList = new ArrayList<>();
                    // Collects the distinct task names in first-seen order before sorting them by
                    // stage.
                    for (int i = 0; i < jsonArrData.size(); i++) {
                        String taskName = jsonArrData.getJSONObject(i).getStr("taskName");
                        if (taskNameList.stream().noneMatch(vo -> vo.equals(taskName))) {
                            taskNameList.add(taskName);
                        }
                    }
                    // Stage ranks are 辅导员 1, 院系 2, 学生处初审 3, 学工部 4, 终审 5, and anything else 0.
                    // Later checks overwrite earlier ones, so a name containing both 学工部 and 终审
                    // ranks 5. Collections.sort is stable, so names of equal rank keep first-seen
                    // order.
                    Collections.sort(taskNameList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            int t1 = 0;
                            int t2 = 0;
                            if (o1.contains("辅导员")) {
                                t1 = 1;
                            }
                            if (o1.contains("院系")) {
                                t1 = 2;
                            }
                            if (o1.contains("学生处初审")) {
                                t1 = 3;
                            }
                            if (o1.contains("学工部")) {
                                t1 = 4;
                            }
                            if (o1.contains("终审")) {
                                t1 = 5;
                            }
                            if (o2.contains("辅导员")) {
                                t2 = 1;
                            }
                            if (o2.contains("院系")) {
                                t2 = 2;
                            }
                            if (o2.contains("学生处初审")) {
                                t2 = 3;
                            }
                            if (o2.contains("学工部")) {
                                t2 = 4;
                            }
                            if (o2.contains("终审")) {
                                t2 = 5;
                            }
                            return t1 - t2;
                        }
                    });
                    if (taskNameList != null && !taskNameList.isEmpty()) {
                        // 构造topList
                        JSONArray topList = new JSONArray();
                        for (int k = 0; k < taskNameList.size(); k++) {
                            // 构造第k个环节的表头
                            JSONObject headerJson = new JSONObject();
                            headerJson.put("label", taskNameList.get(k));
                            // Headers use prop "taskName"+k, and children use "operation"+k+count,
                            // which also keys the matching cell in every table row. For example,
                            // the third entry of the second task is "operation12".
                            headerJson.put("prop", "taskName" + k);
                            // children
                            JSONArray bodyJson = new JSONArray();
                            int count = -1;
                            for (int j = 0; j < jsonArrData.size(); j++) {
                                String taskName = jsonArrData.getJSONObject(j).getStr("taskName");
                                String operation = jsonArrData.getJSONObject(j).getStr("operation");
                                if (taskNameList.get(k).equals(taskName)) {
                                    count++;
                                    JSONObject children = new JSONObject();
                                    children.put("label", operation);
                                    children.put("prop", "operation" + k + "" + count + "");
                                    String processInstanceId = jsonArrData.getJSONObject(j).getStr("processInstanceId");
                                    children.put("processInstanceId", processInstanceId);
                                    // The entry's id string becomes the flow filter for this one
                                    // query, overwriting flowIdList on the caller's VO each time.
                                    List<String> flowIdList = Func.toStrList(processInstanceId);
                                    povertyVO.setFlowIdList(flowIdList);
                                    // One query per workflow entry. The m-th result row is written
                                    // to the m-th department row, so getApproveNumber must return
                                    // at least as many rows as getDept, in the same department
                                    // order.
                                    List<PovertyVO> approveNumberList = baseMapper.getApproveNumber(povertyVO);
                                    for (int m = 0; m < tableList.size(); m++) {
                                        tableList.getJSONObject(m).put("operation" + k + "" + count + "", approveNumberList.get(m).getApplyCount());
                                    }
                                    // 获取processInstanceIds
                                    if (k == 0 && count == 0) {
                                        for (int m = 0; m < tableList.size(); m++) {
                                            tableList.getJSONObject(m).put("processInstanceIds", approveNumberList.get(m).getProcessInstanceIds());
                                        }
                                    }
                                    bodyJson.add(children);
                                }
                            }
                            headerJson.put("children", bodyJson);
                            topList.add(headerJson);
                        }
                        // top and table are added only when workflow data exists; otherwise an
                        // empty JSON object is returned.
                        json.put("top", topList);
                        json.put("table", tableList);
                    }
                }
            }
            System.out.println("json = " + json.toString());
            return json;
        } else {
            throw new ServiceException("yyid获取失败");
        }
    }

    @Override
    public IPage<PovertyVO> getFlowTraceList(IPage<PovertyVO> page, PovertyVO povertyVO) {
        BladeUser currentUser = SecureUtil.getUser();
        JSONObject allTaskByYYID = BatchApproveUtils.getTaskInfoForBatch(povertyVO.getProcessInstanceIds(), currentUser);
        List<PovertyVO> povertyVOList = new ArrayList<>();
        List<String> flowIdList = getFlowIdList(allTaskByYYID);
        if (flowIdList != null && !flowIdList.isEmpty()) {
            povertyVO.setFlowIdList(flowIdList);
            if (StrUtil.isNotBlank(povertyVO.getQueryKey())) {
                povertyVO.setQueryKey("%" + povertyVO.getQueryKey() + "%");
            }
            povertyVOList = baseMapper.getBatchApprovePage(page, povertyVO);
            if (povertyVOList != null && !povertyVOList.isEmpty()) {
                Map<String, String> operationMap = getValueMap(allTaskByYYID, "operation");
                Map<String, String> taskNameMap = getValueMap(allTaskByYYID, "taskName");
                // Both maps must be non-empty. A row missing either value keeps its database
                // batchApproveStatus.
                if (operationMap != null && !operationMap.isEmpty() && taskNameMap != null && !taskNameMap.isEmpty()) {
                    povertyVOList.forEach(vo -> {
                        String operation = operationMap.get(vo.getFlowId());
                        String taskName = taskNameMap.get(vo.getFlowId());
                        if (StringUtil.isNotBlank(taskName) && StringUtil.isNotBlank(operation)) {
                            // Overwrites batchApproveStatus for display only, nothing is saved.
                            // For example, taskName "T" and operation "O" give "TO".
                            vo.setBatchApproveStatus(taskName + operation);
                        }
                    });
                }
            }
        }
        return page.setRecords(povertyVOList);
    }

    public PovertyServiceImpl(final IDictClient dictClient, final IStudentClient studentClient,
                              final ISchoolCalendarClient schoolCalendarClient, final IStudentEconomicsClient studentEconomicsClient,
                              final ISupportBatchService supportBatchService) {
        this.dictClient = dictClient;
        this.studentClient = studentClient;
        this.schoolCalendarClient = schoolCalendarClient;
        this.studentEconomicsClient = studentEconomicsClient;
        this.supportBatchService = supportBatchService;
    }

}

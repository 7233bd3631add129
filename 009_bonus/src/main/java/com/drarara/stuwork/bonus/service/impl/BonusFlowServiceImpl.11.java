package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.bonus.config.StudentSnapshotConfiguration;
import com.drarara.stuwork.bonus.constant.BonusConstant;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.mapper.BonusFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusNotbothAcquiredService;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailFlowService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTypeFlowService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowBatchVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.support.feign.IPublicityDateClient;
import com.drarara.stuwork.team.feign.IDeptManagerClient;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * Bonus flow service: checks reported numbers against allocated quotas and counts details waiting
 * at each review node.
 */
@Slf4j
@Service
@AllArgsConstructor
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {

    /**
     * 将指定参数放入 流程相关实例中 并返回
     * @param instance
     * @param yyid
     * @param nodeId
     * @return
     */
    private JSONObject putFieldValueToInstance(JSONObject instance,String yyid,String nodeId,BonusDetailFlowVO vo, List<String> modelList){
        // 构建流程需要字段与助学金字段关系
        List<FlowReflectVO> flowFieldFromTable = new ArrayList<>();
        R<List<FlowReflectVO>> listR = flowReflectClient.selectKeyByYyidAndNodeId(yyid, nodeId);
        // A failed or empty response leaves the mapping list empty, so the instance comes back
        // unchanged.
        if(listR.isSuccess() && CollectionUtil.isNotEmpty(listR.getData())){
            flowFieldFromTable = listR.getData();
        }
        // Only mappings whose model is in modelList are copied into the instance.
        flowFieldFromTable = flowFieldFromTable.stream().filter(field -> modelList.contains(field.getModel())).collect(Collectors.toList());
        //添加所需的额外字段到流程实例中
        for (FlowReflectVO flowReflectVO : flowFieldFromTable) {
            String model = flowReflectVO.getModel();
            String stuworkKey = flowReflectVO.getStuworkKey();
            // The key is always written. It holds "" when no field matches, the read fails, or the
            // field is not a String, because the ClassCastException is caught below.
            String value = "";
            try {
                Field field = this.getFieldValue(vo, stuworkKey);
                if (field != null) {
                    field.setAccessible(true);
                    value = (String)field.get(vo);
                    // Restores the field's accessibility after the read.
                    field.setAccessible(false);
                }
            } catch (Exception e) {
                log.info("获取流程字段映射关系出错");
                e.printStackTrace();
            }
            instance.put(model, value);
        }
        return instance;
    }

    /**
     * 批量上报鉴定名额校验
     * （批量审批时候提交节点的逻辑）
     * @param bonusDetailFlowBatchVO
     * @return
     */
    @Override
    public R checkQuotaClass(BonusDetailFlowBatchVO bonusDetailFlowBatchVO){
        // 获取当前用户
        BladeUser user = SecureUtil.getUser();
        List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
        // An empty or missing list is rejected before the bonus type is looked up.
        if(bonusDetailFlowVOList == null || bonusDetailFlowVOList.isEmpty()){//判空
            return R.fail("上报列表为空");
        }
        // The bonus type comes from the first entry, so every entry is treated as belonging to
        // that type.
        BonusTypeVO bonusTypeVO =  this.baseMapper.selectBonusTypeById(bonusDetailFlowVOList.get(0).getBonusTypeId());
        //判断是否需要名额限制
        if(bonusDetailFlowVOList.size()>0){
            BonusDetailFlowVO bonusDetailFlowVO  = bonusDetailFlowVOList.get(0);
            // The quota check runs only when the type limits quotas and the user's role is
            // "headmaster". Every other case falls through to success.
            if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota())
                    && (  Objects.equals(user.getRoleName(),"headmaster"))){
                List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = this.getApplyConditionClass(bonusDetailFlowVO);
                Map<Long,Long> rankSurplusCountMap = new HashMap<>();
                if(CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)){
                    bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO1 -> {
                        // Remaining quota per rank, e.g. allocation 10 with 4 already applied
                        // leaves 6.
                        Long surplusCount = bonusQuotaDetailFlowVO1.getAllocationQuota() - bonusQuotaDetailFlowVO1.getApplyCount();//剩余名额
                        rankSurplusCountMap.put(bonusQuotaDetailFlowVO1.getRankId(),surplusCount);
                    });
                }
                else{
                    return R.fail("上报失败，未查询到名额分配详情");
                }

                //上报名额
                List<Long> idList = new ArrayList<>();
                for (BonusDetailFlowVO bonusDetailFlow : bonusDetailFlowVOList) {
                    idList.add(bonusDetailFlow.getId());
                }
                BonusDetailFlowVO query = new BonusDetailFlowVO();
                query.setIdList(idList);
                // Counts per rank among the submitted detail ids, checked below against each
                // rank's remaining quota.
                List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = this.baseMapper.getNominateNumber(query);

                if(BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())){
                    //如果助学金 是 区分 档位的 需要逐个校验
                    Boolean status = true;
                    StringBuilder msg = new StringBuilder("上报失败，您上报的人数与名额限制不匹配：");
                    for (BonusQuotaDetailFlowVO bonusQuotaDetailFlowApply : bonusQuotaDetailFlowVOApplyList) {
                        Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
                        Long surplusCount = rankSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId());
                        // Compares primitive values because the counts are boxed Longs. The report
                        // must use up the remaining quota exactly: with 6 left, reporting either 5
                        // or 7 fails.
                        if(applyCount.longValue() != surplusCount.longValue()){
                            status = false;
                            msg.append(bonusQuotaDetailFlowApply.getRankName()+" 名额剩余 "+surplusCount +" 人，本次上报 "+applyCount+" 人；");
                        }
                    }
                    if(!status){
                        return R.fail(msg.toString());
                    }
                }else{
                    //助学金 不需要 区分档位
                    BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = bonusQuotaDetailFlowVOList.get(0);
                    Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();//剩余名额
                    // Without ranks, every submitted entry counts toward the single quota.
                    Long applyCount = Long.valueOf(bonusDetailFlowVOList.size());//上报人数
                    if(applyCount.longValue() != surplusCount.longValue()){
                        return R.fail("上报失败，您上报的人数与名额限制不匹配："+"名额剩余 "+surplusCount+" 人，"+"本次上报 "+bonusDetailFlowVOList.size()+" 人");
                    }
                }
            }
        }
        return R.success("名额限制校验通过");
    }



    /**
     * Returns an empty list when the bonus type does not exist or does not limit quotas.
     */
    @Override
    public List<BonusQuotaDetailFlowVO> getApplyConditionClass(BonusDetailFlowVO bonusDetailFlow){
        // 获取助学金项目
        BonusType bonusType = bonusTypeService.getById(bonusDetailFlow.getBonusTypeId());
        List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList =  new ArrayList<>();
        // The current user is read only inside this branch.
        if (Objects.nonNull(bonusType) && BonusConstant.IS_YES.equals(bonusType.getIsQuota())){
            BladeUser currentUser = SecureUtil.getUser();
            List<Long> classIdList = new ArrayList<>();
            //辅导员 只能查看 负责的班级的名额
            if(Objects.equals(currentUser.getRoleName(),"headmaster")){
                // A headmaster sees only the quota of their own classes. For other roles the class
                // id list stays empty.
                classIdList = classTeacherClient.classIdByTeacher(currentUser.getUserId(),"18").getData();
            }
            BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = new BonusQuotaDetailFlowVO();
            bonusQuotaDetailFlowVO.setBonusTypeId(bonusDetailFlow.getBonusTypeId());
            bonusQuotaDetailFlowVO.setBatchId(bonusDetailFlow.getBatchId());
            bonusQuotaDetailFlowVO.setDeptIdList(classIdList);
            bonusQuotaDetailFlowVOList = bonusQuotaDetailFlowService.getLevelApplyConditionClass(bonusQuotaDetailFlowVO);//获取分配详情
        }
        return bonusQuotaDetailFlowVOList;
    }


    @Override
    public List<BonusDetailFlowVO> getTaskNameNumByUser(BonusDetailFlowVO bonusDetailFlowVO){
        BladeUser user = SecureUtil.getUser();
        //根据 助学金类型获取 流程ID
        BonusTypeVO bonusTypeVO = this.baseMapper.selectBonusTypeById(bonusDetailFlowVO.getBonusTypeId());
        //根据批次获取 参评权限
        BonusBatch bonusBatch = bonusBatchService.getById(bonusDetailFlowVO.getBatchId());
        if (Func.isNotEmpty(bonusTypeVO)) {
            String yyid = CommonBatchApproveUtils.getYyid(bonusTypeVO.getFlowFormUrl());
            if (StringUtil.isNotBlank(yyid)) {
                List<BonusDetailFlowVO> taskNameAndAccountList = new ArrayList<>();

                // A task name in the request takes precedence. If it is blank, the name is derived
                // from the evaluation process, the user and the yyid.
                String voTaskName =StrUtil.isBlank(bonusDetailFlowVO.getTaskName())?this.getCurrentTaskNameByYyid(bonusTypeVO.getEvaluateProcess(),user,yyid):bonusDetailFlowVO.getTaskName();
                // 未取得任务名时 按用户可见的所有节点统计
                if(StrUtil.isEmpty(voTaskName)) {
                    //获取用户相关的节点名称
                    JSONObject taskNameList = CommonBatchApproveUtils.checkNodeByUid(yyid, user);

                    // If the node lookup returns null, this method ends with null rather than an
                    // empty list.
                    if (taskNameList != null) {
                        JSONArray applyAnnex = taskNameList.getJSONArray("data");
                        System.out.println("applyAnnex = " + applyAnnex);
                        for (int i = 0; i < applyAnnex.size(); i++) {
                            String taskName = applyAnnex.getJSONObject(i).getStr("nodeName");
                            BonusDetailFlowVO vo = new BonusDetailFlowVO();
                            vo.setTaskName(taskName);
                            JSONObject toDoTask = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, taskName, user);
                            List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTask);
                            if (flowIdList != null && !flowIdList.isEmpty()) {
                                List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
                                // 每次最多按 1000 个流程ID 分批查询
                                for (int k = 0; k <= flowIdList.size() / 1000; k++) {
                                    List<BonusDetail> tempList = new ArrayList<>();
                                    List<String> tempFlowIdList = new ArrayList<>();
                                    // The last chunk ends at the list size rather than (k+1)*1000,
                                    // so subList never runs past the end.
                                    if (k == flowIdList.size() / 1000) {
                                        tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
                                    } else {
                                        tempFlowIdList = flowIdList.subList(k * 1000, (k + 1) * 1000);
                                    }
                                    // Also filters by batch and bonus type, so processes of other
                                    // batches or types are not counted.
                                    tempList = this.list(Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getBatchId, bonusDetailFlowVO.getBatchId()).eq(BonusDetail::getBonusTypeId, bonusDetailFlowVO.getBonusTypeId()).in(BonusDetail::getProcessId, tempFlowIdList));
                                    if (CollectionUtil.isNotEmpty(tempList)) {
                                        bonusDetailFlowVOList.addAll(BeanUtil.copyProperties(tempList, BonusDetailFlowVO.class));
                                    }
                                }
                                if (bonusDetailFlowVOList != null && bonusDetailFlowVOList.size() != 0) {
                                    // applyCount is the number of matching details as a String. It
                                    // is "0" when there are no flow ids or no matches.
                                    vo.setApplyCount(String.valueOf(bonusDetailFlowVOList.size()));
                                } else {
                                    vo.setApplyCount("0");
                                }
                            } else {
                                vo.setApplyCount("0");
                            }
                            // One entry per node reported by the flow service, including nodes
                            // with a zero count.
                            taskNameAndAccountList.add(vo);
                        }
                        //排序 根据上述顺序排序
                        List<BonusDetailFlowVO> resultList = this.sortTaskName(taskNameAndAccountList);
                        return resultList;
                    }
                }else{
                    // With a known task name the result has exactly one entry.
                    BonusDetailFlowVO vo = new BonusDetailFlowVO();
                    vo.setTaskName(voTaskName);
                    JSONObject toDoTask = CommonBatchApproveUtils.getToDoTaskByYYID(yyid, voTaskName, user);
                    List<String> flowIdList = CommonBatchApproveUtils.getFlowIdList(toDoTask);
                    if (flowIdList != null && !flowIdList.isEmpty()) {
                        List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
                        for (int k = 0; k <= flowIdList.size() / 1000; k++) {
                            List<BonusDetail> tempList = new ArrayList<>();
                            List<String> tempFlowIdList = new ArrayList<>();
                            if (k == flowIdList.size() / 1000) {
                                tempFlowIdList = flowIdList.subList(k * 1000, flowIdList.size());
                            } else {
                                tempFlowIdList = flowIdList.subList(k * 1000, (k + 1) * 1000);
                            }
                            tempList = this.list(Wrappers.<BonusDetail>lambdaQuery().eq(BonusDetail::getBatchId, bonusDetailFlowVO.getBatchId()).eq(BonusDetail::getBonusTypeId, bonusDetailFlowVO.getBonusTypeId()).in(BonusDetail::getProcessId, tempFlowIdList));
                            if (CollectionUtil.isNotEmpty(tempList)) {
                                bonusDetailFlowVOList.addAll(BeanUtil.copyProperties(tempList, BonusDetailFlowVO.class));
                            }
                        }
                        if (bonusDetailFlowVOList != null && bonusDetailFlowVOList.size() != 0) {
                            vo.setApplyCount(String.valueOf(bonusDetailFlowVOList.size()));
                        } else {
                            vo.setApplyCount("0");
                        }
                    } else {
                        vo.setApplyCount("0");
                    }
                    taskNameAndAccountList.add(vo);

                    List<BonusDetailFlowVO> resultList = this.sortTaskName(taskNameAndAccountList);
                    return resultList;
                }

            } else {
                // Raised when no yyid can be taken from the type's flow form URL.
                throw new ServiceException("yyid获取失败");
            }
        } else  {
            // Raised when no bonus type exists for the given id.
            throw new ServiceException("助学金项目获取失败");
        }

        // Reached only when the node lookup returned null.
        return null;
    }

    //排序，按审核节点的固定顺序排序
    public  List<BonusDetailFlowVO> sortTaskName(List<BonusDetailFlowVO> list){
        List<BonusDetailFlowVO> resultList = new LinkedList<>();
        // Review nodes in level order, from counsellor through department head to the student
        // affairs offices, with review, first review and second review at each level.
        List<String> sortList = Arrays.asList("辅导员审核","辅导员初审","辅导员复审",
                "院系负责人审核","院系负责人初审","院系负责人复审",
                "学工处审核","学工处初审","学工处复审",
                "学生处审核","学生处初审","学生处复审");

        // The first sortList entry that equals either name decides the order: that name goes
        // first. Listed names precede unlisted ones, and two unlisted names compare equal. A null
        // task name sorts after a non-null one.
        list.stream().sorted(Comparator.comparing(BonusDetailFlowVO::getTaskName,(x,y)->{
            if (x == null && y != null){
                return 1;
            }else if (x != null && y ==null){
                return -1;
            }else if (x == null && y ==null){
                return -1;
            }
            for (String sort: sortList){
                if (sort.equals(x) || sort.equals(y)){
                    if (x.equals(y)){
                        return 0;
                    }
                    if (sort.equals(x)){
                        return -1;
                    }
                    return 1;
                }
            }
            //两者均不在排序列表中
            return 0;
        })).collect(Collectors.toList()).forEach(x->{
            // Each element is copied into a new VO, so the returned list holds no element of the
            // input list.
            BonusDetailFlowVO vo = new BonusDetailFlowVO();
            BeanUtils.copyProperties(x,vo);
            resultList.add(vo);
        });
        return resultList;
    }

    private IDeptManagerClient deptManagerClient;

    private IBonusTypeService bonusTypeService;

    private IBonusBatchService bonusBatchService;

    private IBonusQuotaDetailFlowService bonusQuotaDetailFlowService;

    private IBonusTypeFlowService bonusTypeFlowService;

    private IClassTeacherClient classTeacherClient;

    private IBonusNotbothAcquiredService bonusNotbothAcquiredService;

    private IBonusRankSetService bonusRankSetService;

    private StudentSnapshotConfiguration studentSnapshotConfiguration;

    private IFlowReflectClient flowReflectClient;

    private IPublicityDateClient publicityDateClient;



}

package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.bonus.constant.BonusConstant;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.mapper.BonusFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailFlowService;
import com.drarara.stuwork.bonus.service.IBonusTypeFlowService;
import com.drarara.stuwork.bonus.vo.BonusBatchFlowVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * Bonus flow service implementation: collects pending process ids, counts
 * approvals per batch and bonus type, and sorts the results.
 */
@Service
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {

    private static final Logger log = LoggerFactory.getLogger(BonusFlowServiceImpl.class);

    private IBonusBatchService bonusBatchService;

    private IBonusQuotaDetailFlowService bonusQuotaDetailFlowService;

    private IBonusTypeFlowService bonusTypeFlowService;

    private IClassTeacherClient classTeacherClient;
    /**
     * Builds the pending-approval summary per batch for the current user. Pending process ids are
     * gathered from both the bonus_flow_form and bonus_nominate_flow dictionaries. Detail rows are
     * counted per bonus type and per batch. Both levels come back sorted by count, highest first.
     */
    @Override
    public List<BonusBatchFlowVO> getBatchApproveNumber(BonusDetailFlowVO bonusDetailFlow) {
        // A logged-in user is required here, because the role name read from it decides the
        // batch-approval flags below.
        BladeUser currentUser = SecureUtil.getUser();
        log.info("用户当前的角色为"+currentUser.getRoleName());
        log.info("用户当前的角色ID为"+currentUser.getRoleId());
        //所有待处理流程流程ID
        List<String> processIdList = new ArrayList<>();
        //获得开启流程的表单
        Map<String,String> bonusFlowFormMap= DictCache.getKeyValueMap("bonus_flow_form");
        //单个流程待处理ID
        List<String>itemProcessIdList=new ArrayList<>();
        String taskName = bonusDetailFlow.getTaskName();
        List<String> yyidList = new ArrayList<>();
        // Only the dictionary keys (form URLs) are used, one yyid per key. The dictionary values
        // are not read.
        for (String flowFormUrl:bonusFlowFormMap.keySet()){
            yyidList.add(CommonBatchApproveUtils.getYyid(flowFormUrl));
        }
        // All yyids go into one call as a comma-joined string. For example, yyids a and b become
        // "a,b".
        JSONObject toDoTaskByYYIDS = CommonBatchApproveUtils.getToDoTaskByYYIDS(String.join(",",yyidList),taskName,currentUser);
        itemProcessIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYIDS);
        processIdList.addAll(itemProcessIdList);
        // processIdList already holds its own references to these ids after addAll, so clearing
        // does not remove them. Clearing yyidList keeps the form yyids out of the nominate query.
        yyidList.clear();
        itemProcessIdList.clear();
        //申请流程
        Map<String,String> bonusNominateFlowMap= DictCache.getKeyValueMap("bonus_nominate_flow");
        for (String flowFormUrl:bonusNominateFlowMap.keySet()){
            yyidList.add(CommonBatchApproveUtils.getYyid(flowFormUrl));
        }
        JSONObject nominateToDoTaskByYYIDS=CommonBatchApproveUtils.getToDoTaskByYYIDS(String.join(",",yyidList), taskName, currentUser);
        itemProcessIdList=CommonBatchApproveUtils.getFlowIdList(nominateToDoTaskByYYIDS);
        processIdList.addAll(itemProcessIdList);
         //审批中的评优明细列表
        List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
        // The mapper is queried only when some task is pending. With no pending ids the detail
        // list stays empty, and every count below stays 0.
        if(processIdList!=null&&!processIdList.isEmpty()){
            bonusDetailFlow.setProcessIdList(processIdList);
            //这里sql模糊查询需要用%来拼接查询字符
            if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
                // The search word is wrapped in place on the caller's object. For example, "abc"
                // becomes "%abc%".
                bonusDetailFlow.setSearchWord("%"+bonusDetailFlow.getSearchWord()+"%");
            }
            bonusDetailFlowVOList = baseMapper.getBatchApproveNumber(bonusDetailFlow);
        }

        //审批中的评优明细待办列表
        List<BonusBatchFlowVO> bonusBatchVOList = new ArrayList<>();
        //批次列表
        List<BonusBatch>bonusBatchList = bonusBatchService.getHandleBatchList();

        if(bonusBatchList!=null&&!bonusBatchList.isEmpty()){
            //查询包含办理状态的批次列表
            for(BonusBatch bonusBatch:bonusBatchList){
                //批次下待审批流程数量
                int batchCount=0;
                //评优类型
                BonusTypeVO bonusType = new BonusTypeVO();
                //查询对应类型列表
                List<BonusTypeFlowVO> bonusTypeFlowVOList = bonusTypeFlowService.selectListByBatch(bonusBatch);
                if(bonusTypeFlowVOList!=null&&!bonusTypeFlowVOList.isEmpty()){
                    for(BonusTypeFlowVO bonusTypeFlowVO:bonusTypeFlowVOList){
                        int itemCount = 0;
                        if(bonusDetailFlowVOList!=null&&!bonusDetailFlowVOList.isEmpty()){
                            // A detail counts only when both its bonus type id and its batch id
                            // match. Both sides are compared as Long, since Long.equals is false
                            // for any other boxed type.
                            itemCount = (int) bonusDetailFlowVOList.stream().filter(
                                    bonusDetailFlowV0 ->  Long.valueOf(bonusTypeFlowVO.getId()).equals(bonusDetailFlowV0.getBonusTypeId().longValue())&&Long.valueOf(bonusBatch.getId()).equals(bonusDetailFlowV0.getBatchId().longValue())
                            ).count();
                        }
                        // The batch total is the sum over its types. For example, types with 2 and
                        // 5 pending give 7.
                        batchCount+=itemCount;
                        bonusTypeFlowVO.setApproveCount(itemCount);
                        // The flag defaults to IS_NO and only the role checks below raise it.
                        // Tutors and department managers need their per-type setting to be "1",
                        // while student workers always get IS_YES.
                        bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_NO);
                        //导师 批量审核
                        if("tutor".equals(currentUser.getRoleName())){
                           //是否批量审核
                            if("1".equals(bonusTypeFlowVO.getTutorBatchApprove())){
                                bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                            }
                        }
                        //系负责人 批量审核
                        if("dept_manager".equals(currentUser.getRoleName())){
                            if("1".equals(bonusTypeFlowVO.getManagerBatchApprove())){
                                bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                            }
                        }
                        //辅导员批量审核
                        if("student_worker".equals(currentUser.getRoleName())){
                            bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                        }
                        //判断配额参数
                        String deptId = currentUser.getDeptId();
                        // In this version the quota is looked up for every role, using the user's
                        // department, and a missing quota is reported as 0.
                        Integer quotaCount = bonusQuotaDetailFlowService.getQuotaCount(bonusBatch.getId(), bonusTypeFlowVO.getId(), deptId);
                        if(null==quotaCount){
                            quotaCount=0;
                        }
                        bonusTypeFlowVO.setQuotaCount(quotaCount);
                    }
                }

                // Batch fields are copied into the view object, which then carries the type list
                // and the batch total.
                BonusBatchFlowVO bonusBatchFlowVO = Objects.requireNonNull(BeanUtil.copy(bonusBatch, BonusBatchFlowVO.class));
                if (bonusBatchFlowVO != null) {
                    bonusBatchFlowVO.setBonusTypeFlowVOList(bonusTypeFlowVOList);
                    bonusBatchFlowVO.setApproveCount(batchCount);
                }
                bonusBatchVOList.add(bonusBatchFlowVO);
            }
        }

        if(CollectionUtil.isNotEmpty(bonusBatchVOList)){
            bonusBatchVOList.forEach(batchVO->{
                // Only lists with more than one entry are replaced, by a new list in descending
                // approveCount order. The stream sort is stable, so types with equal counts keep
                // their query order.
                if(batchVO.getBonusTypeFlowVOList()!=null&&batchVO.getBonusTypeFlowVOList().size()>1){
                    batchVO.setBonusTypeFlowVOList(batchVO.getBonusTypeFlowVOList().stream().sorted(Comparator.comparingInt(BonusTypeFlowVO::getApproveCount).reversed()).collect(Collectors.toList()));
                }
            });
        }

        // 当前工作流每个批次的待办排序
        return (CollectionUtil.isNotEmpty(bonusBatchVOList) && bonusBatchVOList.size() > 1)
                ? bonusBatchVOList.stream().sorted(Comparator.comparingInt(BonusBatchFlowVO::getApproveCount).reversed()).collect(Collectors.toList())
                : bonusBatchVOList;

    }

    /**
     * Same summary as getBatchApproveNumber, with two differences. Each form yyid is queried in
     * its own call. Quotas are role-specific: tutors get per-class quota lists and department
     * managers get a department quota count.
     */
    @Override
    public List<BonusBatchFlowVO> getBatchApproveNumberV2(BonusDetailFlowVO bonusDetailFlow) {
        BladeUser currentUser = SecureUtil.getUser();
        log.info("用户当前的角色为"+currentUser.getRoleName());
        log.info("用户当前的角色ID为"+currentUser.getRoleId());
        //所有待处理流程流程ID
        List<String> processIdList = new ArrayList<>();
        //获得开启流程的表单
        Map<String,String> bonusFlowFormMap= DictCache.getKeyValueMap("bonus_flow_form");
        //单个流程待处理ID
        List<String>itemProcessIdList=new ArrayList<>();
        String taskName = bonusDetailFlow.getTaskName();
        for(String flowFormUrl:bonusFlowFormMap.keySet()){
            // The previous result's ids were already copied into processIdList, so clearing only
            // drops the old list before it is reassigned.
            itemProcessIdList.clear();
            //获取待办信息
            JSONObject toDoTaskByYYID = CommonBatchApproveUtils.getToDoTaskByYYID(CommonBatchApproveUtils.getYyid(flowFormUrl),taskName,currentUser);
            itemProcessIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID);
            processIdList.addAll(itemProcessIdList);
        }

        //申请流程
        Map<String,String> bonusNominateFlowMap= DictCache.getKeyValueMap("bonus_nominate_flow");
        for(String flowFormUrl:bonusNominateFlowMap.keySet()){
            itemProcessIdList.clear();
            //获取待办信息
            JSONObject toDoTaskByYYID = CommonBatchApproveUtils.getToDoTaskByYYID(CommonBatchApproveUtils.getYyid(flowFormUrl),taskName,currentUser);
            itemProcessIdList = CommonBatchApproveUtils.getFlowIdList(toDoTaskByYYID);
            processIdList.addAll(itemProcessIdList);
        }
        //审批中的评优明细列表
        List<BonusDetailFlowVO> bonusDetailFlowVOList = new ArrayList<>();
        if(processIdList!=null&&!processIdList.isEmpty()){
            bonusDetailFlow.setProcessIdList(processIdList);
            //这里sql模糊查询需要用%来拼接查询字符
            if(StrUtil.isNotBlank(bonusDetailFlow.getSearchWord())){
                bonusDetailFlow.setSearchWord("%"+bonusDetailFlow.getSearchWord()+"%");
            }
            bonusDetailFlowVOList = baseMapper.getBatchApproveNumber(bonusDetailFlow);
        }

        //审批中的评优明细待办列表
        List<BonusBatchFlowVO> bonusBatchVOList = new ArrayList<>();
        //批次列表
        List<BonusBatch>bonusBatchList = bonusBatchService.getHandleBatchList();

        if(bonusBatchList!=null&&!bonusBatchList.isEmpty()){
            //查询包含办理状态的批次列表
            for(BonusBatch bonusBatch:bonusBatchList){
                //批次下待审批流程数量
                int batchCount=0;
                //评优类型
                BonusTypeVO bonusType = new BonusTypeVO();
                //查询对应类型列表
                List<BonusTypeFlowVO> bonusTypeFlowVOList = bonusTypeFlowService.selectListByBatch(bonusBatch);
                if(bonusTypeFlowVOList!=null&&!bonusTypeFlowVOList.isEmpty()){
                    for(BonusTypeFlowVO bonusTypeFlowVO:bonusTypeFlowVOList){
                        int itemCount = 0;
                        if(bonusDetailFlowVOList!=null&&!bonusDetailFlowVOList.isEmpty()){
                            itemCount = (int) bonusDetailFlowVOList.stream().filter(
                                    bonusDetailFlowV0 -> (Long.valueOf(bonusTypeFlowVO.getId())).equals(bonusDetailFlowV0.getBonusTypeId().longValue())&&Long.valueOf(bonusBatch.getId()).equals(bonusDetailFlowV0.getBatchId().longValue())
                            ).count();
                        }
                        batchCount+=itemCount;
                        bonusTypeFlowVO.setApproveCount(itemCount);
                        bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_NO);
                        //导师 批量审核
                        if("tutor".equals(currentUser.getRoleName())){
                            //是否批量审核
                            if("1".equals(bonusTypeFlowVO.getTutorBatchApprove())){
                                bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                                //分班级获取名额列表
                                R<List<com.drarara.basedata.entity.Class>> teacherClassListR = classTeacherClient.selectClassListByTeacherId(String.valueOf(currentUser.getUserId()));
                                // Class quotas are fetched only when the call succeeds and returns
                                // at least one class. Otherwise quotaDetailFlowVOList is left
                                // unset.
                                if(teacherClassListR.isSuccess()&&teacherClassListR.getData().size()>0){
                                    List<Long> classIdList=new ArrayList<>(teacherClassListR.getData().size());
                                    teacherClassListR.getData().forEach(teacherClass->{
                                        // Duplicate class ids are dropped and first-seen order is
                                        // kept. For example, classes 4, 9, 4 give [4, 9].
                                        if(!classIdList.contains(teacherClass.getId())){
                                            classIdList.add(teacherClass.getId());
                                        }
                                    });
                                    List<BonusQuotaDetailFlowVO> classQuotaCountList  = bonusQuotaDetailFlowService.getQuotaCountListV2(bonusBatch.getId(),bonusTypeFlowVO.getId(),classIdList);
                                    bonusTypeFlowVO.setQuotaDetailFlowVOList(classQuotaCountList);
                                }
                            }
                        }
                        //系负责人 批量审核
                        if("dept_manager".equals(currentUser.getRoleName())){
                            if("1".equals(bonusTypeFlowVO.getManagerBatchApprove())){
                                bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                                //判断配额参数
                                String deptId = currentUser.getDeptId();
                                // Only department managers with batch approval get a quota count
                                // here, defaulting to 0 when none is found. Other roles leave
                                // quotaCount unset.
                                Integer quotaCount = bonusQuotaDetailFlowService.getQuotaCount(bonusBatch.getId(), bonusTypeFlowVO.getId(), deptId);
                                if(null==quotaCount){
                                    quotaCount=0;
                                }
                                bonusTypeFlowVO.setQuotaCount(quotaCount);
                            }
                        }
                        //辅导员批量审核
                        if("student_worker".equals(currentUser.getRoleName())){
                            bonusTypeFlowVO.setIsBatchApprove(BonusConstant.IS_YES);
                        }
                    }
                }

                BonusBatchFlowVO bonusBatchFlowVO = Objects.requireNonNull(BeanUtil.copy(bonusBatch, BonusBatchFlowVO.class));
                if (bonusBatchFlowVO != null) {
                    bonusBatchFlowVO.setBonusTypeFlowVOList(bonusTypeFlowVOList);
                    bonusBatchFlowVO.setApproveCount(batchCount);
                }
                bonusBatchVOList.add(bonusBatchFlowVO);
            }
        }

        if(CollectionUtil.isNotEmpty(bonusBatchVOList)){
            bonusBatchVOList.forEach(batchVO->{
                if(batchVO.getBonusTypeFlowVOList()!=null&&batchVO.getBonusTypeFlowVOList().size()>1){
                    batchVO.setBonusTypeFlowVOList(batchVO.getBonusTypeFlowVOList().stream().sorted(Comparator.comparingInt(BonusTypeFlowVO::getApproveCount).reversed()).collect(Collectors.toList()));
                }
            });
        }

        // 当前工作流每个批次的待办排序
        return (CollectionUtil.isNotEmpty(bonusBatchVOList) && bonusBatchVOList.size() > 1)
                ? bonusBatchVOList.stream().sorted(Comparator.comparingInt(BonusBatchFlowVO::getApproveCount).reversed()).collect(Collectors.toList())
                : bonusBatchVOList;
    }
}

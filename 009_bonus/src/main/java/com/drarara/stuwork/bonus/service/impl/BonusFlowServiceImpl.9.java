package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;
import com.drarara.stuwork.bonus.constant.BonusConstant;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.mapper.BonusFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowBatchVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.entity.DictBiz;
import org.springframework.stereotype.Service;

@Service
public class BonusFlowServiceImpl extends BasicServiceImpl<BonusFlowMapper, BonusDetail> implements IBonusFlowService {

    /**
     * 获取当前的任务名称 通过业务id
     */
    public String getCurrentTaskNameByYyid(String evaluateProcess, BladeUser currentUser, String yyid) {
        // Returned unchanged when nothing matches the role, so callers get an empty string rather
        // than null.
        String currentTaskName = "";
        Map<String, String> dictBizMap = new HashMap<>();
        // Entries in flow_taskname_role are tied to a business id through their remark and map a
        // role name (dictKey) to a task name (dictValue).
        List<DictBiz> cacheList = DictBizCache.getList("flow_taskname_role");
        if (CollectionUtil.isNotEmpty(cacheList)) {
            List<DictBiz> dictBizList = cacheList.stream().filter(obj -> {
                return StrUtil.isNotEmpty(obj.getRemark()) && obj.getRemark().equals(yyid);
            }).collect(Collectors.toList());
            if (dictBizList.size() > 0)
                dictBizMap = dictBizList.stream().collect(Collectors.toMap(DictBiz::getDictKey, DictBiz::getDictValue));
        }

        // Once any entry exists for this yyid, the built-in names below are not used, and a role
        // missing from those entries gets an empty name.
        if (CollectionUtil.isNotEmpty(dictBizMap)) {
            if (dictBizMap.containsKey(currentUser.getRoleName())) {
                currentTaskName = dictBizMap.get(currentUser.getRoleName());
            }
        } else {
            // These built-in names apply only when no dictionary entry matches yyid;
            // evaluateProcess "2" turns the tutor step into nomination.
            if ("tutor".equals(currentUser.getRoleName())) {
                if("2".equals(evaluateProcess)) {
                    currentTaskName = "辅导员提名";
                } else {
                    currentTaskName = "辅导员审核";
                }
            } else if ("dept_manager".equals(currentUser.getRoleName())) {
                currentTaskName = "院系负责人审核";
            }
        }
        return currentTaskName;
    }

    /**
     * 校验院系负责人上报的人数与名额限制是否一致
     */
    @Override
    public R checkQuota(BonusDetailFlowBatchVO bonusDetailFlowBatchVO) {

        BladeUser user = SecureUtil.getUser();
        List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
        if(bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty()) {
            // The bonus type comes from the first item, so every item in one batch is expected to
            // share a bonus type.
            BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVOList.get(0).getBonusTypeId());
            if (bonusDetailFlowVOList.size() > 0) {
                BonusDetailFlowVO bonusDetailFlowVO = bonusDetailFlowVOList.get(0);
                if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota())) {
                    if (Objects.equals(user.getRoleName(), "dept_manager")) {
                        List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = getApplyCondition(bonusDetailFlowVO);
                        //处理名额剩余信息
                        Map<Long, Long> rankSurplusCountMap = new HashMap<>();
                        if (!CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
                            return R.fail("上报失败，未查询到名额分配详情");
                        }
                        bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO1 -> {
                            // Remaining places equal allocation minus places already applied, e.g.
                            // allocation 5 with 2 applied leaves 3, and the report must then hold
                            // exactly 3.
                            Long surplusCount = bonusQuotaDetailFlowVO1.getAllocationQuota() - bonusQuotaDetailFlowVO1.getApplyCount();
                            rankSurplusCountMap.put(bonusQuotaDetailFlowVO1.getRankId(), surplusCount);
                        });
                        List<Long> idList = new ArrayList<>();
                        // 根据选择的用户去查询
                        bonusDetailFlowVOList.forEach(bonusDetailFlow -> {
                            idList.add(bonusDetailFlow.getId());
                        });
                        BonusDetailFlowVO query = new BonusDetailFlowVO();
                        query.setIdList(idList);
                        List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = baseMapper.getNominateNumber(query);
                        //循环对比如果有不一致的直接返回失败，不进入流程
                        if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())) {
                            Boolean status = true;
                            StringBuilder msg = new StringBuilder("上报失败，您上报的人数与名额限制不匹配：");
                            // Every rank is checked before returning, so one failure message lists
                            // all mismatched ranks. Each rank in the nominated counts needs a
                            // matching entry in rankSurplusCountMap.
                            for (BonusQuotaDetailFlowVO bonusQuotaDetailFlowApply : bonusQuotaDetailFlowVOApplyList) {
                                Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
                                Long surplusCount = rankSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId());
                                if (applyCount.longValue() != surplusCount.longValue()) {
                                    status = false;
                                    msg.append(bonusQuotaDetailFlowApply.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人；");
                                }
                            }
                            if (!status) {
                                return R.fail(msg.toString());
                            }
                        } else {
                            // Without ranks, only the first quota row is used and it is compared
                            // with the size of the whole submitted list.
                            BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = bonusQuotaDetailFlowVOList.get(0);
                            Long surplusCount = (bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount());
                            Long applyCount = (long) bonusDetailFlowVOList.size();
                            if (applyCount.longValue() != surplusCount.longValue()) {
                                return R.fail("上报失败，您上报的人数与名额限制不匹配：名额剩余 " + surplusCount + " 人，本次上报 " + bonusDetailFlowVOList.size() + " 人");
                            }
                        }
                    }
                }
            }
        } else {
            return R.fail("上报列表为空");
        }

        return R.success("名额限制校验通过");
    }

    @Override
    public R checkQuotaV2(BonusDetailFlowBatchVO bonusDetailFlowBatchVO) {

        BladeUser user = SecureUtil.getUser();

        List<BonusDetailFlowVO> bonusDetailFlowVOList = bonusDetailFlowBatchVO.getBonusDetailFlowVOList();
        if(bonusDetailFlowVOList != null && !bonusDetailFlowVOList.isEmpty()) {
            BonusTypeVO bonusTypeVO = baseMapper.selectBonusTypeById(bonusDetailFlowVOList.get(0).getBonusTypeId());
            if (bonusDetailFlowVOList.size() > 0) {
                BonusDetailFlowVO bonusDetailFlowVO = bonusDetailFlowVOList.get(0);
                if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsQuota())) {
                    if (Objects.equals(user.getRoleName(), "tutor")) {
                        List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = getClassApplyCondition(bonusDetailFlowVO);
                        List<Long> idList = new ArrayList<>();
                        // 根据选择的用户去查询
                        bonusDetailFlowVOList.forEach(bonusDetailFlow -> {
                            idList.add(bonusDetailFlow.getId());
                        });
                        BonusDetailFlowVO query = new BonusDetailFlowVO();
                        query.setIdList(idList);
                        // The isRank flag is passed on, so the returned counts are expected to
                        // carry a rank id only when ranks are in use, matching the keys built
                        // below.
                        List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOApplyList = baseMapper.getNominateNumberV2(query, bonusTypeVO.getIsRank());
                        //循环对比如果有不一致的直接抛出异常，不进入流程
                        if (BonusConstant.IS_YES.equals(bonusTypeVO.getIsRank())) {
                            Map<String, Long> rankClassSurplusCountMap = new HashMap<>();
                            // An empty quota list leaves the map empty, so no nominated row will
                            // find a remaining count.
                            if (CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
                                 bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO -> {
                                     Long surplusCount = bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount();
                                     // The key joins rank and class, e.g. rank 3 in class 12 gives
                                     // "3_12", so the same rank in different classes is counted
                                     // separately.
                                     rankClassSurplusCountMap.put(bonusQuotaDetailFlowVO.getRankId() + "_" + bonusQuotaDetailFlowVO.getClassId(), surplusCount);
                                 });
                            }
                            bonusQuotaDetailFlowVOApplyList.forEach(bonusQuotaDetailFlowApply -> {
                                Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
                                Long surplusCount = rankClassSurplusCountMap.get(bonusQuotaDetailFlowApply.getRankId() + "_" + bonusQuotaDetailFlowApply.getClassId());
                                if (applyCount.longValue() != surplusCount.longValue()) {
                                    throw new ServiceException("您提交的人数与名额限制不匹配：" + bonusQuotaDetailFlowApply.getClassName() + "的" + bonusQuotaDetailFlowApply.getRankName() + " 名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
                                }
                            });
                        } else {
                            // Without ranks, remaining places are kept per class id alone.
                            Map<Long, Long> classSurplusCountMap = new HashMap<>();
                            if (CollectionUtil.isNotEmpty(bonusQuotaDetailFlowVOList)) {
                                bonusQuotaDetailFlowVOList.forEach(bonusQuotaDetailFlowVO -> {
                                    Long surplusCount = (bonusQuotaDetailFlowVO.getAllocationQuota() - bonusQuotaDetailFlowVO.getApplyCount());
                                    classSurplusCountMap.put(bonusQuotaDetailFlowVO.getClassId(), surplusCount);
                                });
                            }
                            bonusQuotaDetailFlowVOApplyList.forEach(bonusQuotaDetailFlowApply -> {
                                Long applyCount = bonusQuotaDetailFlowApply.getApplyCount();
                                Long surplusCount = classSurplusCountMap.get(bonusQuotaDetailFlowApply.getClassId());
                                if (applyCount.longValue() != surplusCount.longValue()) {
                                    throw new ServiceException("您提交的人数与名额限制不匹配：" + bonusQuotaDetailFlowApply.getClassName() + " 的名额剩余 " + surplusCount + " 人，本次上报 " + applyCount + " 人");
                                }
                            });
                        }
                    }
                }
            }
        } else {
            return R.fail("上报列表为空");
        }
        return R.success("名额限制校验通过");
    }

}

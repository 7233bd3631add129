/*
 * Manages condition sets and evaluates them. A set is a record with business keys (category,
 * batch, item, level) and an and/or relation, plus detail rows that link it to single conditions.
 * saveConditionSet inserts or updates a set and replaces its detail rows. getOneByCondition
 * resolves a single set from whichever keys are given and attaches its details and a readable
 * combined name. checkCondition and removeConditionSet both resolve their set through
 * getOneByCondition, then either pass the condition ids to the condition service or delete the set
 * with its details.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.ConditionSetDetail;
import com.drarara.stuwork.support.mapper.ConditionSetMapper;
import com.drarara.stuwork.support.service.IConditionService;
import com.drarara.stuwork.support.service.IConditionSetDetailService;
import com.drarara.stuwork.support.service.IConditionSetService;
import com.drarara.stuwork.support.vo.CheckConditionVO;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;
import com.drarara.stuwork.support.vo.ConditionSetDetailVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 申请条件集合表服务实现类
 *
 * @Title: ConditionSetServiceImpl
 * @Description: 申请条件集合表服务实现类
**/
@Service
public class ConditionSetServiceImpl extends BasicServiceImpl<ConditionSetMapper, ConditionSet> implements IConditionSetService  {

    private static final Logger log = LoggerFactory.getLogger(ConditionSetServiceImpl.class);

    /**
     * Writes and reads the detail rows that tie a set to its conditions.
     */
    @Autowired
    private IConditionSetDetailService conditionSetDetailService;

    /**
     * Runs each condition's SQL and combines the results for checkCondition.
     */
    @Autowired
    private IConditionService conditionService;

    @Override
    public IPage<ConditionSetVO> selectConditionSetPage(IPage<ConditionSetVO> page, ConditionSetVO conditionSet) {
        return page.setRecords(baseMapper.selectConditionSetPage(page, conditionSet));
    }

    /**
     * Runs as one transaction, so a ServiceException for a detail without a condition id rolls
     * back the set insert or update and the detail delete made before it. A null id means insert;
     * any other id means update of that stored row.
     */
    @Override
    @Transactional
    public boolean saveConditionSet(ConditionSetVO conditionSetVO) {
        if(StrUtil.isBlank(conditionSetVO.getLogicRelation())){
            throw new ServiceException("逻辑关系不能为空");
        }
        if(Func.isNull(conditionSetVO.getId())){
            ConditionSet conditionSet = BeanUtil.copy(conditionSetVO, ConditionSet.class);
            save(conditionSet);
            // The set is saved first so that its generated id can be written into each detail's
            // conditionSetId.
            if(conditionSetVO.getDetailList() != null && conditionSetVO.getDetailList().size() > 0){
                List<ConditionSetDetailVO> detailList = conditionSetVO.getDetailList();
                //判断条件是否都设置了id
                detailList.forEach(d ->{
                            if(Func.isNull(d.getConditionId())){
                                throw new ServiceException("条件id不能为空");
                            }
                            d.setConditionSetId(conditionSet.getId());
                        }
                );
                // Each detail VO is stamped with creation time, current user and isDeleted 0, then
                // passed on as a detail entity for the batch insert.
                List<ConditionSetDetail> collect = detailList.stream().map(
                        v ->{
                            v.setCreateTime(DateUtil.now());
                            v.setCreateUser(SecureUtil.getUserId());
                            v.setIsDeleted(0);
                            return v;
                        }
                ).collect(Collectors.toList());
                conditionSetDetailService.saveBatch(collect);
            }
        }else{
            // Update path: the submitted fields are copied onto the stored row, then details are
            // replaced rather than merged. A request with no detail list therefore leaves the set
            // with no conditions.
            ConditionSet conditionSet = getById(conditionSetVO.getId());
            BeanUtil.copy(conditionSetVO,conditionSet);
            updateById(conditionSet);
            //先删除原有的条件关联关系
            conditionSetDetailService.remove(Wrappers.<ConditionSetDetail>lambdaQuery().eq(ConditionSetDetail::getConditionSetId,conditionSet.getId()));
            //重新保存条件点关联关系
            if(conditionSetVO.getDetailList() != null && conditionSetVO.getDetailList().size() > 0){
                List<ConditionSetDetailVO> detailList = conditionSetVO.getDetailList();
                //判断条件是否都设置了id
                detailList.forEach(d ->{
                            if(Func.isNull(d.getConditionId())){
                                throw new ServiceException("条件id不能为空");
                            }
                            d.setConditionSetId(conditionSet.getId());
                        }
                );
                List<ConditionSetDetail> collect = detailList.stream().map(
                        v ->{
                            v.setCreateTime(DateUtil.now());
                            v.setCreateUser(SecureUtil.getUserId());
                            v.setIsDeleted(0);
                            return v;
                        }
                ).collect(Collectors.toList());
                conditionSetDetailService.saveBatch(collect);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Filters only on the fields that are set, so with none set the query matches every set and
     * throws if more than one exists. Zero matches returns an empty VO with a null id and union
     * name "", which checkCondition and removeConditionSet treat as not found.
     */
    @Override
    public ConditionSetVO getOneByCondition(ConditionSet conditionSet) {
        ConditionSetVO conditionSetVO = new ConditionSetVO();
        LambdaQueryWrapper<ConditionSet> queryWrapper = Wrappers.<ConditionSet>lambdaQuery();
        if(Func.notNull(conditionSet.getId())){
            queryWrapper.eq(BasicEntity::getId,conditionSet.getId());
        }
        if(StrUtil.isNotBlank(conditionSet.getBizCategory())){
            queryWrapper.eq(ConditionSet::getBizCategory,conditionSet.getBizCategory());
        }
        if(Func.notNull(conditionSet.getBatchId())){
            queryWrapper.eq(ConditionSet::getBatchId,conditionSet.getBatchId());
        }
        if(Func.notNull(conditionSet.getItemId())){
            queryWrapper.eq(ConditionSet::getItemId,conditionSet.getItemId());
        }
        if(Func.notNull(conditionSet.getLevelId())){
            queryWrapper.eq(ConditionSet::getLevelId,conditionSet.getLevelId());
        }
        List<ConditionSet> list = list(queryWrapper);
        if(list != null){
            // Exactly one match is copied into the VO, and its detail rows are loaded by set id.
            if(list.size() == 1){
                ConditionSet cs = list.get(0);
                BeanUtil.copy(cs,conditionSetVO);
                //查询关联条件list
                List<ConditionSetDetailVO> detailList = conditionSetDetailService.selectListByConditionSetId(cs.getId());
                conditionSetVO.setDetailList(detailList);
            }else if(list.size() > 1){
                throw new ServiceException("获取到多项条件配置结果，请精确查询条件");
            }
        }
        //处理conditionUnionName
        String conditionUnionName = generatorConditionUnionName(conditionSetVO);
        conditionSetVO.setConditionUnionName(conditionUnionName);
        return conditionSetVO;
    }

    @Override
    public ConditionCheckResultVO checkCondition(ConditionCheckParamVO conditionCheckParam) {
        ConditionCheckResultVO conditionCheckResultVO = new ConditionCheckResultVO();
        //获取条件模板
        ConditionSetVO conditionSet = getOneByCondition(conditionCheckParam);
        if(conditionSet != null && Func.notNull(conditionSet.getId())){
            // Default parameters are written into the caller's own map and overwrite keys of the
            // same name. For example, a caller value for currentUserId is replaced by the
            // logged-in user's id. School year and term are added only when BaseCache returns a
            // current term.
            Map<String,String> defaultParam = new HashMap<>();
            defaultParam.put("currentUserId",SecureUtil.getUserId()+ "");
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if(nowSchoolTerm != null){
                defaultParam.put("currentSchoolYear",nowSchoolTerm.getSchoolYear());
                defaultParam.put("currentSchoolTerm",nowSchoolTerm.getSchoolTerm());
            }
            if(conditionCheckParam.getParam() == null){
                conditionCheckParam.setParam(defaultParam);
            }else{
                Iterator<String> iterator = defaultParam.keySet().iterator();
                while(iterator.hasNext()){
                    String defaultKey = iterator.next();
                    conditionCheckParam.getParam().put(defaultKey,defaultParam.get(defaultKey));
                }
            }
            List<ConditionSetDetailVO> detailList = conditionSet.getDetailList();
            // The set's stored relation, not anything from the caller, decides how the condition
            // results combine.
            if(detailList != null && detailList.size() > 0){
                //需要查询条件的id集合
                List<Long> conditionIds = detailList.stream().map(d -> d.getConditionId()).collect(Collectors.toList());
                CheckConditionVO checkConditionVO = new CheckConditionVO();
                checkConditionVO.setParam(conditionCheckParam.getParam());
                checkConditionVO.setCheckIdList(conditionIds);
                checkConditionVO.setLogicRelation(conditionSet.getLogicRelation());
                conditionCheckResultVO = conditionService.checkCondition(checkConditionVO);
            }else{
                // A set with no linked conditions passes with code "1", and a warning is logged.
                conditionCheckResultVO.setResultCode("1");
                conditionCheckResultVO.setResultMsg("成功");
                log.warn("该配置下没有条件，conditionSetId:{}",conditionSet.getId());
            }
        }else{
            // No matching set yields code "0" with a message instead of an exception.
            conditionCheckResultVO.setResultCode("0");
            conditionCheckResultVO.setResultMsg("未获取到相关条件配置");
        }
        return conditionCheckResultVO;
    }

    @Override
    public boolean removeConditionSet(ConditionSetVO conditionSetVO) {
        //通过传入的业务条件定位到唯一的条件集合
        ConditionSetVO conditionSetVo = getOneByCondition(conditionSetVO);
        // The set row is removed by id first, then its detail rows by their own ids. The method
        // returns true whether or not a set was found.
        if(conditionSetVO != null && Func.notNull(conditionSetVo.getId())){
            //先删除集合表
            removeById(conditionSetVo.getId());
            //删除集合详情
            List<ConditionSetDetailVO> detailList = conditionSetVo.getDetailList();
            if(detailList != null && detailList.size() > 0){
                List<Long> detailIds = detailList.stream().map(d -> d.getId()).collect(Collectors.toList());
                conditionSetDetailService.removeByIds(detailIds);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Joins the detail condition names into one display string. It is empty for no details and the
     * bare name for one. Otherwise the names are joined by " 且 " when the relation is "and" and by
     * " 或 " for any other value. For example, A, B, C with "and" give "A 且 B 且 C".
     */
    @Override
    public String generatorConditionUnionName(ConditionSetVO conditionSetVO) {
        String conditionUnionName = "";
        if(conditionSetVO != null){
            if(conditionSetVO.getDetailList() == null || conditionSetVO.getDetailList().size() == 0){
                return conditionUnionName;
            }else{
                List<ConditionSetDetailVO> detailList = conditionSetVO.getDetailList();
                if(detailList.size() == 1){
                    conditionUnionName = detailList.get(0).getConditionName();
                }else{
                    StringBuffer temp = new StringBuffer();
                    detailList.forEach(d ->{
                        temp.append(d.getConditionName()).append("|");
                    });
                    // The trailing "|" added after the last name is cut off before the separators
                    // are replaced by the connector word.
                    String tempstr = temp.toString().substring(0,temp.length() - 1);
                    if("and".equals(conditionSetVO.getLogicRelation())){
                        tempstr = tempstr.replaceAll("\\|"," 且 ");
                    }else{
                        tempstr = tempstr.replaceAll("\\|"," 或 ");
                    }
                    conditionUnionName = tempstr;
                }
            }
        }
        return conditionUnionName;
    }
}

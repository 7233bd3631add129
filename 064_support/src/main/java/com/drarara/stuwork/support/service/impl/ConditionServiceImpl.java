/*
 * Evaluates stored SQL-based conditions. checkCondition loads the requested condition records and
 * runs each one through executeCondition. It then folds the "1"/"0" outcomes with the and/or
 * relation into a result code, a message and a list of failed condition names. executeCondition
 * sends the condition's SQL, the caller's parameters and the target data source to the common
 * query client, and reads the first value of the first returned row. selectDictItem only delegates
 * to the mapper.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.SqlQueryDTO;
import com.drarara.basedata.feign.ICommonQueryClient;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.mapper.ConditionMapper;
import com.drarara.stuwork.support.service.IConditionService;
import com.drarara.stuwork.support.vo.CheckConditionVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 条件设置服务实现类
 *
 * @Title: ConditionServiceImpl
 * @Description: 条件设置服务实现类
**/
@Service
public class ConditionServiceImpl extends BasicServiceImpl<ConditionMapper, ApplyCondition> implements IConditionService  {

    /**
     * Remote query client that runs a condition's SQL against its data source; executeCondition is
     * its only caller in this class.
     */
    @Autowired
    ICommonQueryClient commonQueryClient;

    @Override
    public List<DictItemVO> selectDictItem(String conditionName) {
        return baseMapper.selectDictItem(conditionName);
    }

    @Override
    public ConditionCheckResultVO checkCondition(CheckConditionVO checkConditionVO) {
        ConditionCheckResultVO conditionCheckResult = new ConditionCheckResultVO();
        List<Long> checkIdList = checkConditionVO.getCheckIdList();
        String logic = checkConditionVO.getLogicRelation();
        if(StrUtil.isBlank(logic)){
            throw new ServiceException("逻辑关系未设置");
        }
        // The start value is the neutral value of the fold. For "and" it is true and any "0"
        // clears it. For every other relation it is false, so "or" stays false until some
        // condition returns "1". With no matching condition rows, "and" passes and "or" fails.
        boolean result = "and".equals(logic) ? true : false;
        //获取查询的条件
        List<ApplyCondition> conditionList = list(Wrappers.<ApplyCondition>lambdaQuery().in(ApplyCondition::getId,checkIdList));
        if(conditionList != null && conditionList.size() > 0){
            Map<String,String> param = checkConditionVO.getParam();
            // Results other than "1" or "0" are ignored under both relations. Example: "and" with
            // results 1, 0, 1 gives false, and failMsg holds the second name. "or" with 0, 1 stops
            // at the second condition and gives true, yet the first name stays in failMsg.
            for(ApplyCondition condition : conditionList){
                String res = executeCondition(condition,param);
                String failMsg = condition.getConditionName();
                if("and".equals(logic)){
                    if("1".equals(res)){
                        continue;
                    }else if("0".equals(res)){
                        //and条件，只要有一个不符合结果就是false
                        result = false;
                        conditionCheckResult.getFailMsg().add(failMsg);
                    }else{
                        continue;
                    }
                }else if("or".equals(logic)){
                    if("1".equals(res)){
                        result = true;
                        break;
                    }else if("0".equals(res)){
                        conditionCheckResult.getFailMsg().add(failMsg);
                    }
                }
            }
        }
        if(result){
            conditionCheckResult.setResultCode("1");
            conditionCheckResult.setResultMsg("成功");
        }else{
            conditionCheckResult.setResultCode("0");
            conditionCheckResult.setResultMsg("失败");
        }
        return conditionCheckResult;
    }

    @Override
    public String executeCondition(ApplyCondition condition, Map<String,String> param) {
        String result = "";
        //构造查询条件
        SqlQueryDTO sqlQueryDTO = new SqlQueryDTO();
        sqlQueryDTO.setParams(param);
        sqlQueryDTO.setDatasourceId(condition.getDatasourceId());
        // The SQL text is Base64-encoded before it goes to the query client, alongside the plain
        // parameter map and data source id.
        sqlQueryDTO.setSqlContent(Base64.encode(condition.getSqlContent()));
        //调用基础数据查询语句
        R<List<Map<String,Object>>> sqlResult = commonQueryClient.getSqlResult(sqlQueryDTO);
        // A failed remote call is rethrown with its message as ServiceException, and an empty
        // result set throws as well. Either one aborts checkCondition for all remaining
        // conditions.
        if(sqlResult.isSuccess()){
            List<Map<String,Object>> listMap = sqlResult.getData();
            if(listMap != null && listMap.size() > 0){
                Map<String,Object> map = listMap.get(0);
                Set<String> keySet = map.keySet();
                // Only the first key that the first row's key iterator yields is read, converted
                // with toString. For example, a row {cnt=1} yields "1".
                String key = keySet.iterator().next();
                //只取第一行第一列的值作为结果
                String value = map.get(key).toString();
                result = value;
            }else{
                throw new ServiceException("没有查询结果");
            }
        }else{
            throw new ServiceException(sqlResult.getMsg());
        }
        return result;
    }
}

/*
 * Stores application conditions and evaluates them by running each condition's SQL through a
 * remote common query client, which receives the SQL Base64-encoded. Before saving, submit checks
 * a condition: its SQL must be select-only and must run, or its custom class#method must exist. It
 * then syncs the condition's parameter rows, deleting dropped ones unless a condition set
 * parameter still references them. checkCondition combines each condition's "1"/"0" value under
 * "and" or "or" logic. getMatchTotal intersects the value lists of person-range ("02") conditions
 * and counts the result.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.SqlQueryDTO;
import com.drarara.basedata.feign.ICommonQueryClient;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.entity.ConditionParam;
import com.drarara.stuwork.support.entity.ConditionSetParam;
import com.drarara.stuwork.support.mapper.ConditionMapper;
import com.drarara.stuwork.support.service.IConditionParamService;
import com.drarara.stuwork.support.service.IConditionService;
import com.drarara.stuwork.support.service.IConditionSetParamService;
import com.drarara.stuwork.support.vo.ApplyConditionVO;
import com.drarara.stuwork.support.vo.CheckConditionVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 申请条件服务实现类
 */
@Service
public class ConditionServiceImpl extends BasicServiceImpl<ConditionMapper, ApplyCondition> implements IConditionService {
	/**
	 * This one client both validates SQL and executes it for this service.
	 */
	@Autowired
	ICommonQueryClient commonQueryClient;
	@Autowired
	IConditionParamService conditionParamService;
	@Autowired
	IConditionSetParamService conditionSetParamService;

	@Override
	public List<DictItemVO> selectDictItem(ApplyConditionVO condition) {
		return baseMapper.selectDictItem(condition.getConditionName());
	}

	@Override
	public ConditionCheckResultVO checkCondition(CheckConditionVO checkConditionVO) {
		ConditionCheckResultVO conditionCheckResult = new ConditionCheckResultVO();
		List<Long> checkIdList = checkConditionVO.getCheckIdList();
		String logic = checkConditionVO.getLogicRelation();
		if(StrUtil.isBlank(logic)){
			throw new ServiceException("逻辑关系未设置");
		}
		// Example: "and" starts true and is only lowered; "or" (or any other text) starts false
		// and is only raised.
		boolean result = "and".equals(logic) ? true : false;
		List<ApplyCondition> conditionList = this.list(Wrappers.<ApplyCondition>lambdaQuery().in(BasicEntity::getId,checkIdList));
		if(conditionList!=null && conditionList.size()>0){
			Map<String,String> param = checkConditionVO.getParam();
			for(ApplyCondition condition : conditionList){
				// With isWrapperCount true, a "02" condition returns its row count as text, so
				// exactly one row passes and zero rows fail. An empty result list makes get(0)
				// throw.
				String res = executeCondition(condition,param,true).get(0);
				// The prompt message is preferred; the condition name is the fallback.
				String failMsg = StrUtil.isNotBlank(condition.getPromptMessage()) ? condition.getPromptMessage() : condition.getConditionName();
				if("and".equals(logic)){
					if("1".equals(res)){
						//校验通过
					}else if("0".equals(res)){
						result = false;
						conditionCheckResult.getFailMsg().add(failMsg);
					}
				}else if("or".equals(logic)){
					if("1".equals(res)){
						//校验通过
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
	public List<String> executeCondition(ApplyCondition condition, Map<String, String> param, boolean isWrapperCount) {
		List<String> result = new ArrayList<>();
		SqlQueryDTO sqlQueryDTO = new SqlQueryDTO();
		sqlQueryDTO.setParams(param);
		sqlQueryDTO.setDatasourceId(condition.getDatasourceId());
		
		//sql封装
		String sql = condition.getSqlContent();
		// Example: "select id from t" becomes "select count(1) from (select id from t)temp ".
		if(isWrapperCount && "02".equals(condition.getUseType())){
			String countSql = "select count(1) from ({})temp ";
			sql = StringUtil.format(countSql, sql);
		}
		// Encoding happens after the count wrapping, so the remote side gets the final SQL.
		sql = Base64.encode(sql);
		sqlQueryDTO.setSqlContent(sql);

		R<List<Map<String, Object>>> sqlResult = commonQueryClient.getSqlResult(sqlQueryDTO);
		if(sqlResult.isSuccess()){
			List<Map<String, Object>> listMap = sqlResult.getData();
			if(CollectionUtil.isNotEmpty(listMap)){
				//遍历返回值结果
				for (Map<String, Object> row : listMap) {
					Set<String> keySet = row.keySet();
					// Only the first key the row's key set yields is read, so extra columns are
					// ignored. A null value there throws on toString.
					String key = keySet.iterator().next();
					String value = row.get(key).toString();
					result.add(value);
				}
			}
			return result;
		}else{
			// A failed remote call surfaces as a ServiceException carrying the client's message.
			throw new ServiceException(sqlResult.getMsg());
		}
	}

	/**
	 * 只支持查询语句，校验sql合法性
	 * 使用自定义方法时，需要判断类和方法是否存在
	 * @param conditionVO
	 * @return
	 */
	@Override
	public boolean submit(ApplyConditionVO conditionVO) {
		// The user is read once to stamp the create and update fields on parameters below.
		BladeUser currentUser = SecureUtil.getUser();
		if("01".equals(conditionVO.getCheckType())){
			String base64Sql = conditionVO.getSqlContent();
			if(StrUtil.isNotBlank(base64Sql)){
				// The stored entity gets the decoded plain SQL. The two checks below still receive
				// the encoded original.
				String sqlContent = Base64.decodeStr(base64Sql);
				conditionVO.setSqlContent(sqlContent);
			}
			SqlQueryDTO sqlQueryDTO = new SqlQueryDTO();
			sqlQueryDTO.setDatasourceId(conditionVO.getDatasourceId());
			sqlQueryDTO.setSqlContent(base64Sql);
			R<Boolean> onlySelectR = commonQueryClient.checkSqlOnlySelect(sqlQueryDTO);
			if(!onlySelectR.isSuccess()) throw new ServiceException("调用接口异常");
			if(!onlySelectR.getData()) throw new ServiceException("sql内容只能包含查询语句");
			R<Boolean> runOkR = commonQueryClient.checkSqlRunOk(sqlQueryDTO);
			if(!runOkR.isSuccess()) throw new ServiceException("调用接口异常");
			if(!runOkR.getData()) throw new ServiceException("sql语句不合法，请检查");
		}else if("02".equals(conditionVO.getCheckType())){
			if(StrUtil.isBlank(conditionVO.getCustomMethod())) throw new ServiceException("自定义方法不能为空");
			// Expects "className#methodName". Text without "#" makes ary[1] throw.
			String[] ary = conditionVO.getCustomMethod().split("#");
			String className = ary[0];
			String methodName = ary[1];
			Class c = null;
			try {
				c = Class.forName(className);
				Method method = null;
				// getMethod finds only public methods taking exactly one Map. A missing one throws
				// NoSuchMethodException, which maps to the same message.
				method = c.getMethod(methodName, Map.class);
				if(Func.isNull(method)) throw new ServiceException("类或方法不存在");
			} catch (ClassNotFoundException | NoSuchMethodException e) {
				e.printStackTrace();
				throw new ServiceException("类或方法不存在");
			}
		}
		ApplyCondition condition = BeanUtil.copy(conditionVO, ApplyCondition.class);
		// On insert this assigns the id, which is then used as conditionId for new parameters.
		this.saveOrUpdate(condition);

		List<Long> paramIds = new ArrayList<>();
		// For an existing condition, this collects all its current parameter ids. Ids resubmitted
		// below are struck off, so the ones left are deletions.
		if(Func.notNull(conditionVO.getId())){
			List<ConditionParam> paramList = conditionParamService.list(Wrappers.<ConditionParam>lambdaQuery()
				.select(ConditionParam::getId)
				.eq(ConditionParam::getConditionId, conditionVO.getId())
			);
			if(CollectionUtil.isNotEmpty(paramList)){
				paramList.forEach(paramItem->{
					paramIds.add(paramItem.getId());
				});
			}
		}
		Long sort = 0L;
		for(ConditionParam p : conditionVO.getConditionParamList()){
			// The sort follows submission order: 0, 1, 2 and so on.
			p.setSort(sort++);
			p.setConditionId(condition.getId());
			if(Func.isNull(p.getId())) {
				p.setCreateTime(DateUtil.now());
				p.setCreateUser(currentUser.getUserId());
			} else{
				// 更新逻辑
				paramIds.remove(p.getId());
				p.setUpdateTime(DateUtil.now());
				p.setUpdateUser(currentUser.getUserId());
			}
		}
		conditionParamService.saveOrUpdateBatch(conditionVO.getConditionParamList());

		//删除逻辑
		if(CollectionUtil.isNotEmpty(paramIds)){
			// Deletion is refused if any removed parameter is still referenced by a condition set.
			// This check runs after the condition and its parameters are already saved.
			long count = conditionSetParamService.count(Wrappers.<ConditionSetParam>lambdaQuery()
				.in(ConditionSetParam::getParamId,paramIds));
			if(count>0){
				throw new ServiceException("存在被引用的参数，该参数不能删除!");
			}
			conditionParamService.removeByIds(paramIds);
		}

		return true;
	}

	@Override
	public Integer getMatchTotal(CheckConditionVO checkConditionVO) {
		Integer total = 0;
		List<Long> checkIdList = checkConditionVO.getCheckIdList();
		List<String> intersectionList = new ArrayList<>(); //取交集
		List<ApplyCondition> conditionList = this.list(Wrappers.<ApplyCondition>lambdaQuery()
			.in(BasicEntity::getId,checkIdList)
		);

		if(CollectionUtil.isNotEmpty(conditionList)){
			long count = conditionList.stream().filter(c -> !"02".equals(c.getUseType())).count();
			if(count>0){
				throw new ServiceException("存在非人员范围的条件");
			}

			//这边有可能conditionList大于2，所以得遍历conditionList
			Map<String, String> param = checkConditionVO.getParam();
			for (int i=0;i<conditionList.size();i++) {
				ApplyCondition condition = conditionList.get(i);
				// Passing false keeps the raw values instead of a count.
				List<String> list = executeCondition(condition, param,false);
				if(i==0){
					intersectionList.addAll(list);
				}else {
					// Example: [a,b,c] then [b,c,d] leaves [b,c], total 2. retainAll keeps
					// duplicates from the first list, so they are counted more than once.
					intersectionList.retainAll(list);
				}
			}
			total = intersectionList.size();
		}
		return total;
	}
}

/*
 * Edits teacher training and study records and lists or aggregates them. An update validates the
 * id, the stored row and the module flag. It then saves an audit entry naming the current user
 * before the row. The statistics method checks the module flag and then regroups the mapper's
 * count rows into one flat map per training property.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorTrainLearn;
import com.drarara.stuwork.team.entity.TutorUpdateLog;
import com.drarara.stuwork.team.mapper.TutorTrainLearnMapper;
import com.drarara.stuwork.team.service.ITutorTrainLearnService;
import com.drarara.stuwork.team.service.ITutorUpdateLogService;
import com.drarara.stuwork.team.vo.TutorTrainLearnVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;

/**
 * 辅导员培训学习实现类
 *
 */
@Service
@AllArgsConstructor
public class TutorTrainLearnServiceImpl extends BasicServiceImpl<TutorTrainLearnMapper, TutorTrainLearn> implements ITutorTrainLearnService {
	/**
	 * Update log service injected through the Lombok-generated constructor. It is used only to
	 * save audit entries during update.
	 */
	private ITutorUpdateLogService counsellorUpdateLogService;

	/**
	 * Throws ServiceException for a missing id, then a missing stored row, then a blank flag, all
	 * before any write.
	 */
	@Override
	public boolean update(TutorTrainLearn counsellorTrainLearn) {
		String moduleFlag=counsellorTrainLearn.getModuleFlag();
		Long id=counsellorTrainLearn.getId();
		if (id==null){
			throw new ServiceException("入参主键id不能为空！");
		}
		TutorTrainLearn counsellorTrainLearn1=this.getById(id);
		if (counsellorTrainLearn1==null){
			throw new ServiceException("辅导员学习培训信息不存在，无法修改！");
		}
		if (StrUtil.isBlank(moduleFlag)){
			throw new ServiceException("辅导员学习培训模块标识不得为空！");
		}
		String userName = AuthUtil.getUser().getUserName();
		String account = AuthUtil.getUserAccount();
		Long userId = AuthUtil.getUserId();
		counsellorTrainLearn.setUpdateUser(userId);
		TutorUpdateLog counsellorUpdateLog=new TutorUpdateLog();
		// Flag "0" logs a training edit and "1" a study edit. Any other non-blank flag still saves
		// an entry with no content.
		if (moduleFlag.equals("0")){
			counsellorUpdateLog.setContent(userName+"("+account+")"+"修改了"+"辅导员培训"+"的内容");
		}else if (moduleFlag.equals("1")){
			counsellorUpdateLog.setContent(userName+"("+account+")"+"修改了"+"辅导员学习"+"的内容");
		}
		counsellorUpdateLog.setTeacherId(counsellorTrainLearn.getTeacherId());
		counsellorUpdateLog.setCreateTime(new Date());
		counsellorUpdateLog.setCreateUser(userId);
		// The audit entry is saved before updateById, and only the update result is returned.
		counsellorUpdateLogService.save(counsellorUpdateLog);
		return this.updateById(counsellorTrainLearn);
	}

	/**
	 * Non-blank teacher, training and organizer filters become %value% patterns on the caller's
	 * object.
	 */
	@Override
	public IPage<TutorTrainLearnVO> queryTrainLearnList(IPage<TutorTrainLearnVO> page, TutorTrainLearnVO vo) {
		if (StrUtil.isNotBlank(vo.getTeacherName())){
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		if (StrUtil.isNotBlank(vo.getTrainName())){
			vo.setTrainName("%" + vo.getTrainName() + "%");
		}
		if (StrUtil.isNotBlank(vo.getOrganizeUnit())){
			vo.setOrganizeUnit("%" + vo.getOrganizeUnit() + "%");
		}
		// The mapper's page is returned directly, with no separate setRecords step.
		return baseMapper.queryTrainLearnList(page,vo);
	}

	@Override
	public List<Map> staticTrainLearn(TutorTrainLearnVO vo) {
		// The flag must be exactly "0" or "1". A null or other value throws before any filter is
		// changed or any query runs.
		String[] moduleFlagArray = {"0", "1"};
		if (!Arrays.asList(moduleFlagArray).contains(vo.getModuleFlag())){
			throw new ServiceException("模块标识传参有误！");
		}
		if (StrUtil.isNotBlank(vo.getTeacherName())){
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		if (StrUtil.isNotBlank(vo.getTrainName())){
			vo.setTrainName("%" + vo.getTrainName() + "%");
		}
		if (StrUtil.isNotBlank(vo.getOrganizeUnit())){
			vo.setOrganizeUnit("%" + vo.getOrganizeUnit() + "%");
		}
		List<Map> list=baseMapper.staticTrainLearn(vo);
		// Count rows are grouped by training property name turned into a string. A missing name
		// groups under "null", and output order follows the grouping map.
		Map<String, List<Map>> summedMap = list.stream().collect(Collectors.groupingBy(map -> map.get("TRAIN_PROPERTY_NAME")+""));
		List<Map> resultList = new ArrayList<>();
		for (String category : summedMap.keySet()) {
			Map<String, String> resultMap = new HashMap<String, String>();
			List<Map> list1 = summedMap.get(category);
			resultMap.put("TRAIN_PROPERTY_ID", category);
			// The group total sums NUM across levels, with a missing NUM read as 0. For example,
			// levels with 2 and 5 give NUM "7".
			resultMap.put("NUM", list1.stream().mapToInt(m -> Integer.parseInt(m.getOrDefault("NUM", 0) + "")).sum()+"");
			for(int i=0;i<list1.size();i++){
				// TRAIN_LEVEL is cast to String and becomes a key suffix, so level "1" with NUM 2
				// yields TRAIN_LEVEL_1 = "2". A repeated level keeps the later row.
				String key = (String)list1.get(i).get("TRAIN_LEVEL");
				String value = list1.get(i).get("NUM")+"";
				resultMap.put("TRAIN_LEVEL_"+key, value);
			}
			resultList.add(resultMap);
		}
		return resultList;
	}
}

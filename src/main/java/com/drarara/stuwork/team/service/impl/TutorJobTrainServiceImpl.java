/*
 * Serves training-experience queries: a paged list and a statistics view. Both wrap the teacher
 * name, position and receiving-unit filters in % for substring matching. The statistics method
 * groups the mapper's rows by nature name and flattens each group into one row holding a total and
 * one column per exercise level.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorJobTrain;
import com.drarara.stuwork.team.mapper.TutorJobTrainMapper;
import com.drarara.stuwork.team.service.ITutorJobTrainService;
import com.drarara.stuwork.team.vo.TutorJobTrainVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 辅导员培训经历 服务实现类
 *
 */
@Service
public class TutorJobTrainServiceImpl extends BasicServiceImpl<TutorJobTrainMapper, TutorJobTrain> implements ITutorJobTrainService {

	@Override
	public IPage<TutorJobTrainVO> queryJobTrainList(IPage<TutorJobTrainVO> page, TutorJobTrainVO vo) {
		if(StrUtil.isNotBlank(vo.getTeacherName())){
		    vo.setTeacherName("%"+vo.getTeacherName()+"%");
        }
		if(StrUtil.isNotBlank(vo.getPosition())){
		    vo.setPosition("%"+vo.getPosition()+"%");
        }
		if(StrUtil.isNotBlank(vo.getReceivingUnit())){
		    vo.setReceivingUnit("%"+vo.getReceivingUnit()+"%");
        }
		List<TutorJobTrainVO> tutorCertificateVOList = baseMapper.queryJobTrainList(page,vo);
		return page.setRecords(tutorCertificateVOList);
	}

	/**
		 * 静态化处理（行转列）
	*/
	@Override
	public List<Map> staticJobTrainInfo(TutorJobTrainVO vo) {
		if(StrUtil.isNotBlank(vo.getTeacherName())){
		    vo.setTeacherName("%"+vo.getTeacherName()+"%");
        }
		if(StrUtil.isNotBlank(vo.getPosition())){
		    vo.setPosition("%"+vo.getPosition()+"%");
        }
		if(StrUtil.isNotBlank(vo.getReceivingUnit())){
		    vo.setReceivingUnit("%"+vo.getReceivingUnit()+"%");
		}
		// Rows are grouped by EXERCISE_NATURE_NAME turned into text, so a null name forms a "null"
		// group.
		List<Map> list = baseMapper.staticJobTrainInfo(vo);
		//对数据进行分组处理
		Map<String, List<Map>> summedMap =
				list.stream().collect(
						Collectors.groupingBy(
								map -> map.get("EXERCISE_NATURE_NAME")+""
						)
				);
		List<Map> resultList = new ArrayList<>();
		// Groups come out in HashMap key order, not sorted.
		for(String exerciseNatureId:summedMap.keySet()){
		    Map<String,String> resultMap = new HashMap<>();
		    List<Map> list1 = summedMap.get(exerciseNatureId);
		    // EXERCISE_NATURE_ID holds the grouping key, which is the EXERCISE_NATURE_NAME value.
		    // Example: rows (N, level 1, NUM 3) and (N, level 2, NUM 4) give EXERCISE_NATURE_ID N,
		    // NUM "7", EXERCISE_LEVEL_1 "3", EXERCISE_LEVEL_2 "4".
		    resultMap.put("EXERCISE_NATURE_ID",exerciseNatureId);
		    // A row without NUM counts as 0; every value in the result map is a string.
		    resultMap.put("NUM",list1.stream().mapToInt(m->Integer.parseInt(m.getOrDefault("NUM",0)+"")).sum()+"");
		    for(int i=0;i<list1.size();i++){
		        String key = (String) list1.get(i).get("EXERCISE_LEVEL");
		        String value = list1.get(i).get("NUM")+"";
		        // If two rows in one group share a level, the later one overwrites that column.
		        resultMap.put("EXERCISE_LEVEL_"+key,value);
            }
		    resultList.add(resultMap);
        }
		return resultList;
	}

}

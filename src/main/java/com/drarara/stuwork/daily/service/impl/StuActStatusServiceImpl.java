/*
 * Manages each student's activity status, in school or not. The paging query wraps the query key
 * and origin place in % wildcards, and getOneDetail reuses the same mapper query filtered by
 * student id. batchSubmit runs that query unpaged, updates the status of rows that already have an
 * id and inserts rows for students without one. Excel export offers the two status labels, and
 * import maps them back to codes "1" and "0". The department count puts a whole-school total in
 * front of the mapper's per-department rows.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.StuActStatus;
import com.drarara.stuwork.daily.excel.template.StuActStatusImportTemplate;
import com.drarara.stuwork.daily.mapper.StuActStatusMapper;
import com.drarara.stuwork.daily.service.IStuActStatusService;
import com.drarara.stuwork.daily.vo.StuActStatusVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 学生活动状态表 服务实现类
 *
 */
@Service
public class StuActStatusServiceImpl extends BasicServiceImpl<StuActStatusMapper, StuActStatus> implements IStuActStatusService {

	@Override
	public IPage<StuActStatusVO> selectStuActStatusPage(IPage<StuActStatusVO> page, StuActStatusVO stuActStatusVO) {
		//模糊查询关键字
		if (StrUtil.isNotEmpty(stuActStatusVO.getQueryKey())) {
			stuActStatusVO.setQueryKey("%" + stuActStatusVO.getQueryKey() + "%");
		}
		if (StrUtil.isNotEmpty(stuActStatusVO.getOriginPlace())) {
			stuActStatusVO.setOriginPlace("%" + stuActStatusVO.getOriginPlace() + "%");
		}
		List<StuActStatusVO> list = baseMapper.selectStuActStatusPage(page, stuActStatusVO);
		return page.setRecords(list);
	}

	@Override
	public StuActStatusVO getOneDetail(Long studentId) {
		StuActStatusVO stuActStatusVO = new StuActStatusVO();
		stuActStatusVO.setStudentId(studentId);
		// The unpaged query can return several rows; only the first is kept, and null means no row
		// matched.
		List<StuActStatusVO> list = baseMapper.selectStuActStatusPage(null, stuActStatusVO);
		if (CollectionUtil.isNotEmpty(list)) {
			return list.get(0);
		}
		return null;
	}

	@Override
	public R batchSubmit(StuActStatusVO stuActStatusVO) {
		List<StuActStatusVO> voList = baseMapper.selectStuActStatusPage(null, stuActStatusVO);
		// The query result mixes existing status rows, which carry an id, and students with no row
		// yet, whose id is empty; the two groups are handled separately.
		List<Long> idList = voList.stream().filter(obj -> Func.isNotEmpty(obj.getId())).map(StuActStatus::getId).collect(Collectors.toList());
		if (idList.size() > 0) {
			// All existing rows are moved to the new status in one mapper call.
			baseMapper.updateActStatus(idList, stuActStatusVO.getUpdateStatus());
		}
		List<StuActStatusVO> noExistList = voList.stream().filter(obj -> Func.isEmpty(obj.getId())).collect(Collectors.toList());
		List<StuActStatus> batchList = new ArrayList<>();
		if (CollectionUtil.isNotEmpty(noExistList)){
			noExistList.forEach(vo->{
				// New rows get creation, tenant and not-deleted fields set by hand, with user and
				// tenant taken from the current security context.
				StuActStatus entity = new StuActStatus();
				entity.setStudentId(vo.getStudentId());
				entity.setActStatus(stuActStatusVO.getUpdateStatus());
				entity.setCreateTime(DateUtil.now());
				entity.setCreateUser(SecureUtil.getUserId());
				entity.setTenantId(SecureUtil.getTenantId());
				entity.setIsDeleted(0);
				batchList.add(entity);
			});
			saveOrUpdateBatch(batchList);
		}
		// Success is reported whatever the update and insert results were.
		return R.status(true);
	}

	@Override
	public List<StuActStatusImportTemplate> exportTemplate() {
		List<StuActStatusImportTemplate> templateList = new ArrayList<>();
		// Each template row carries only a status label, giving the importer the two accepted
		// values.
		String[] schoolStatus = new String[]{"在校","不在校"};
		for (int i=0;i<schoolStatus.length;i++){
			StuActStatusImportTemplate template = new StuActStatusImportTemplate();
			template.setActStatus(schoolStatus[i]);
			templateList.add(template);
		}
		return templateList;
	}

	@Override
	public boolean importExcel(List<StuActStatusImportTemplate> list, BladeUser user) {
		List<StuActStatus> entityList = new ArrayList<>();
		if (list.size() > 0){
			list.forEach(template ->{
				StuActStatus entity = new StuActStatus();
				entity.setId(template.getId());
				entity.setStudentId(template.getStudentId());
				// Any label other than "在校" maps to "0", so an unrecognised label is stored as not
				// in school; a null label throws NullPointerException.
				if (template.getActStatus().equals("在校")){
					entity.setActStatus("1");
				}else {
					entity.setActStatus("0");
				}
				// A filled id marks an update, so only the update fields are set; an empty id is
				// an insert that needs creation, tenant and not-deleted fields.
				if (Func.isNotEmpty(template.getId())){
					entity.setUpdateTime(DateUtil.now());
					entity.setUpdateUser(user.getUserId());
				}else {
					//新增记录不存在需要设置创建相关信息和租户信息
					entity.setCreateTime(DateUtil.now());
					entity.setCreateUser(user.getUserId());
					// The tenant comes from the security context while the user comes from the
					// user parameter.
					entity.setTenantId(SecureUtil.getTenantId());
					entity.setIsDeleted(0);
				}
				entityList.add(entity);
			});
			return saveOrUpdateBatch(entityList);
		}
		// An empty list writes nothing and reports success.
		return true;
	}

	@Override
	public List<Map<String, Object>> countInSchoolByDept() {
		List<Map<String,Object>> resultList = new ArrayList<>();
		List<Map<String, Object>> countList = baseMapper.countInSchoolByDept();
		// Each countDept value is parsed from its string form and summed, e.g. rows with 30 and 12
		// give 42; a row without countDept would throw.
		int count = countList.stream().collect(Collectors.summingInt(m -> Integer.parseInt(m.get("countDept").toString())));
		Map<String,Object> map = new HashMap<>();
		map.put("deptName","全校");
		// The whole-school row uses dept id 1 and is placed first, ahead of the per-department
		// rows.
		map.put("deptId",1L);
		map.put("countDept",count);
		resultList.add(map);
		resultList.addAll(countList);
		return resultList;
	}

}

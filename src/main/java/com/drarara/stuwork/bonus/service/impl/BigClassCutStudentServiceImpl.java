/*
 * Keeps the records of students cut from a big class: pages and lists them through the mapper,
 * groups listed students by class name, and deletes records one by one, by class or by student
 * IDs. Every method that takes a query key wraps a non-blank key in % signs before passing the VO
 * on, and this changes the caller's object. The class listing is limited to the departments the
 * current user manages, joined into one comma-separated string on the VO.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BigClassCutStudent;
import com.drarara.stuwork.bonus.mapper.BigClassCutStudentMapper;
import com.drarara.stuwork.bonus.service.IBigClassCutStudentService;
import com.drarara.stuwork.bonus.vo.BigClassCutStudentVO;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 大班删减学生表 服务实现类
 *
 */
@Service
public class BigClassCutStudentServiceImpl extends BasicServiceImpl<BigClassCutStudentMapper, BigClassCutStudent> implements IBigClassCutStudentService {

	@Override
	public IPage<BigClassCutStudentVO> selectBigClassCutStudentPage(IPage<BigClassCutStudentVO> page, BigClassCutStudentVO bigClassCutStudent) {
		// A blank or null key is passed on unchanged; calling again with the same VO wraps the key
		// a second time.
		if (StrUtil.isNotBlank(bigClassCutStudent.getQueryKey())) {
			bigClassCutStudent.setQueryKey("%" + bigClassCutStudent.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectBigClassCutStudentPage(page, bigClassCutStudent));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// Each ID is deleted on its own, so a failed one does not stop the rest; the reply is a
		// success even when every deletion fails.
		int cntSuccess = 0;
		int cntFail = 0;

		for (Long id : ids) {
			boolean res = this.deleteById(id);
			if(res) {
				cntSuccess ++;
			} else {
				cntFail ++;
			}
		}

		return R.success(
			StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "大班删减学生表已被使用，不可删除")
		);
	}

	@Transactional
	boolean deleteById(Long id) {
		return this.removeById(id);
	}

	@Override
	public Map<String, List<BigClassCutStudentVO>> getAllStuByClassIds(BigClassCutStudentVO bigClassCutStudentVO) {
		if (StrUtil.isNotBlank(bigClassCutStudentVO.getQueryKey())) {
			bigClassCutStudentVO.setQueryKey("%" + bigClassCutStudentVO.getQueryKey() + "%");
		}
		// The user comes from the security context of the current request.
		Long userId = SecureUtil.getUserId();
		List<Long> deptIdList = baseMapper.getManageDeptByTeacherId(userId);
		String deptIds = "";
		// IDs [3, 7] become "3,7"; with no departments the VO gets an empty string.
		if (deptIdList != null && deptIdList.size()>0){
			for (int i = 0; i < deptIdList.size(); i++) {
				if (i == 0){
					deptIds = deptIdList.get(i).toString();
				}else {
					deptIds += "," + deptIdList.get(i).toString();
				}
			}
		}
		bigClassCutStudentVO.setDeptIds(deptIds);
		List<BigClassCutStudentVO> list = baseMapper.getAllStuByClassIds(bigClassCutStudentVO);
		// With no rows the method returns null, not an empty map.
		if (list.size() > 0){
			Map<String,List<BigClassCutStudentVO>> resultMap = new LinkedHashMap<>();
			Map<String, List<BigClassCutStudentVO>> bigClassMap = list.stream().collect(Collectors.groupingBy(BigClassCutStudentVO::getClassName));
			// Groups are copied in descending class-name order into a LinkedHashMap so callers see
			// that order, e.g. keys "B" then "A".
			bigClassMap.entrySet().stream().sorted(Map.Entry.<String, List<BigClassCutStudentVO>>comparingByKey().reversed()).forEachOrdered(e -> { List list1 = resultMap.put(e.getKey(), e.getValue()); });
			return resultMap;
		}
		return null;

	}

	@Override
	public Map<String, List<BigClassCutStudentVO>> getSelectStudent(BigClassCutStudentVO bigClassCutStudentVO) {
		if (StrUtil.isNotBlank(bigClassCutStudentVO.getQueryKey())) {
			bigClassCutStudentVO.setQueryKey("%" + bigClassCutStudentVO.getQueryKey() + "%");
		}
		List<BigClassCutStudentVO> list = baseMapper.getSelectStudent(bigClassCutStudentVO);
		if (list.size() > 0){
			// groupingBy gives a HashMap here, so groups come back in no set order; with no rows
			// the result is null.
			Map<String, List<BigClassCutStudentVO>> resultMap = list.stream().collect(Collectors.groupingBy(BigClassCutStudentVO::getClassName));
			return resultMap;
		}
		return null;
	}

	@Override
	public List<Long> getNoSelectStudentId(List<Long> studentIdList, Long classId) {
		return baseMapper.getNoSelectStudentId(studentIdList,classId);
	}

	@Override
	public Boolean removeByClassId(Long classId) {
		// Returns true whatever the mapper call affected.
		baseMapper.removeByClassId(classId);
		return true;
	}

	@Override
	public Boolean removeByStudentIds(String studentIds) {
		// The student IDs go to the mapper as one string.
		baseMapper.removeByStudentIds(studentIds);
		return true;
	}

	@Override
	public List<Long> getManageDeptByTeacherId(Long userId) {
		List<Long> deptIdList = baseMapper.getManageDeptByTeacherId(userId);
		return deptIdList;
	}
}

/*
 * Manages big-class settings, where each big class stores its member class IDs as one
 * comma-separated string, and keeps the matching cut-student records through the companion
 * service. Submitting checks required fields, name uniqueness and that no class already belongs to
 * another big class, saves, then removes cut-student records for classes dropped from the list.
 * Recording a selection appends newly chosen classes and adds or removes cut-student records per
 * class. Deleting a big class also removes its cut-student records. The
 * department-to-major-to-class tree and the school-year list are built from the current user's
 * managed departments and the dictionary cache.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.stuwork.bonus.entity.BigClass;
import com.drarara.stuwork.bonus.entity.BigClassCutStudent;
import com.drarara.stuwork.bonus.mapper.BigClassMapper;
import com.drarara.stuwork.bonus.service.IBigClassCutStudentService;
import com.drarara.stuwork.bonus.service.IBigClassService;
import com.drarara.stuwork.bonus.vo.BigClassVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.vo.DeptTreeVO;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 大班设置表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class BigClassServiceImpl extends BasicServiceImpl<BigClassMapper, BigClass> implements IBigClassService {

	private IBigClassCutStudentService bigClassCutStudentService;

	@Override
	public BigClassVO getOneDetail(BigClassVO bigClassVO) {
		// The page query is reused with no page to fetch the summary row; only the first match is
		// used, and null is returned when none is found.
		List<BigClassVO> list = baseMapper.selectBigClassPage(null, bigClassVO);
		if (list.size()>0){
			BigClassVO resultBigClass = list.get(0);
			List<BigClassVO> detailList = baseMapper.getOneDetail(bigClassVO.getId());
			if (detailList.size() > 0){
				List<Long[]> classList = new ArrayList<>();
				// Each detail row becomes a [majorId, classId] pair, e.g. major 5 and class 12
				// give [5, 12].
				for (int i = 0; i < detailList.size(); i++) {
					Long[] classArr = new Long[2];
					classArr[0] = detailList.get(i).getMajorId();
					classArr[1] = detailList.get(i).getClassId();
					classList.add(classArr);
				}
				resultBigClass.setMajorClassIdList(classList);
			}
			return resultBigClass;
		}
		return null;
	}

	@Override
	public IPage<BigClassVO> selectBigClassPage(IPage<BigClassVO> page, BigClassVO bigClass) {
		if (StrUtil.isNotBlank(bigClass.getQueryKey())) {
			bigClass.setQueryKey("%" + bigClass.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectBigClassPage(page, bigClass));
	}

	@Override
	public R submitBigClass(BigClassVO bigClass) {
		// Fails if any of the three values is null or blank.
		if (StrUtil.hasBlank(bigClass.getBigClassName(),bigClass.getSchoolYear(),bigClass.getClassIds())){
			return R.fail("大班名称,评定学年,所含班级不能为空");
		}
		List<BigClass> bigClassList = list(Wrappers.<BigClass>lambdaQuery().eq(BigClass::getBigClassName, bigClass.getBigClassName()));
		// Only the first row with the same name is checked; it is allowed only when it is the
		// record being updated, so a new record with a null ID and a taken name always fails.
		if (bigClassList.size() > 0 && !bigClassList.get(0).getId().equals(bigClass.getId())){
			return R.fail("大班名称已存在,不可重复添加");
		}

		//判断当前班级
		List<String> currentClassIdList = Arrays.asList(bigClass.getClassIds().split(","));
		// Class ID strings of every other big class, leaving out the one being saved.
		List<String> existClassList = list().stream().filter(obj-> !obj.getId().equals(bigClass.getId())).map(BigClass::getClassIds).collect(Collectors.toList());
		if (existClassList.size() > 0){
			List<String> existClassIdList = new ArrayList<>();
			for (String classIds : existClassList) {
				existClassIdList.addAll(Arrays.asList(classIds.split(",")));
			}
			// removeAll drops each occurrence of any submitted ID, so a smaller list means
			// overlap: existing ["1","2","3"] and submitted ["3","4"] shrink 3 to 2 and fail.
			int size = existClassIdList.size();
			existClassIdList.removeAll(currentClassIdList);
			if (size > existClassIdList.size()){
				return R.fail("存在所含班级已属于其他大班");
			}
		}
		//查询旧班级ID
		List<String> oldClassIdList = new ArrayList<>();
		if (bigClass.getId() != null){
			BigClass entity = this.getById(bigClass.getId());
			// Copied into an ArrayList because the fixed-size list from Arrays.asList cannot have
			// elements removed.
			oldClassIdList = new ArrayList<>(Arrays.asList(entity.getClassIds().split(",")));
			List<String> hasClassIdList = new ArrayList<>();
			for (String classId : currentClassIdList) {
				if (oldClassIdList.size()==0){
					break;
				}
				if (oldClassIdList.contains(classId)){
					hasClassIdList.add(classId);
				}
			}
			//不去除则为需要删除的班级ID
			oldClassIdList.removeAll(hasClassIdList);
		}
		//更改大班设置
		boolean isSuccess = saveOrUpdate(bigClass);
		if (isSuccess){
			//删除旧班级学生
			if (oldClassIdList.size() > 0) {
				for (String classId : oldClassIdList) {
					boolean s = bigClassCutStudentService.removeByClassId(Long.valueOf(classId));
				}
			}
		}
		return R.status(isSuccess);
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;

		// Same per-ID counting as for cut-student records; the reply is a success whatever the
		// counts.
		for (Long id : ids) {
			boolean res = this.deleteById(id);
			if(res) {
				cntSuccess ++;
			} else {
				cntFail ++;
			}
		}

		return R.success(
			StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "大班设置表已被使用，不可删除")
		);
	}

	@Transactional
	boolean deleteById(Long id) {
		// Child records are removed only when the big class row was actually removed.
		boolean isSuccess = this.removeById(id);
		if (isSuccess){
			//删除从表
			bigClassCutStudentService.remove(Wrappers.<BigClassCutStudent>lambdaQuery().eq(BigClassCutStudent::getBigClassId,id));
		}
		return isSuccess;
	}

	@Override
	public BigClassVO getClassNumAndTutor(String classIds) {
		BigClassVO bigClassVO = baseMapper.getClassNumAndTutor(classIds);
		return bigClassVO;
	}

	@Override
	@Transactional
	public R selectStudent(String selectJson) {
		// Expects {"id": ..., "selectStu": [{"classId": ..., "isAllStudent": ...,
		// "selectStudentId": [...]}]}; the big class with that ID must exist.
		JSONObject jsonObject = JSONObject.parseObject(selectJson);
		Long id = jsonObject.getLong("id");
		JSONArray jsonArray = jsonObject.getJSONArray("selectStu");
		BigClass bigClass = this.getById(id);
		String oldClassIds = bigClass.getClassIds();
		List<BigClassCutStudent> bigClassCutStudentList = bigClassCutStudentService.list(Wrappers.<BigClassCutStudent>lambdaQuery()
			.eq(BigClassCutStudent::getBigClassId, id));
		String classIds = "";
		List<BigClassCutStudent> cutStudentList = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject selectClass = jsonArray.getJSONObject(i);
			String isAllSelect = selectClass.getString("isAllStudent");
			String classId = selectClass.getString("classId");
			//最初选择的班级
			boolean isExistClassId = true;
			// Classes not yet stored are collected to be appended: stored "1,2" with selections
			// for classes 2 and 5 gives "5", saved later as "1,2,5".
			if (!Arrays.asList(oldClassIds.split(",")).contains(classId)){
				if (StrUtil.isBlank(classIds)){
					classIds = classId;
				}else {
					classIds += "," + classId;
				}
				isExistClassId = false;
			}

			//全部选中则不删除已选择
			if (isAllSelect.equals("0")){
				JSONArray selectStudentIdArr = selectClass.getJSONArray("selectStudentId");
				if (selectStudentIdArr.size() > 0){
					//删除对应班级数据
					if (isExistClassId){
						// For a class already in the big class, the selected students' cut-student
						// records are removed, passing the IDs as the JSON array text.
						boolean s = bigClassCutStudentService.removeByStudentIds(selectStudentIdArr.toString());
					}else {
						List<Long> list = new ArrayList<>();
						selectStudentIdArr.forEach(arr->{
							list.add(Long.valueOf(arr.toString()));
						});

						//获取未被选择的学生
						List<Long> studentIdList = bigClassCutStudentService.getNoSelectStudentId(list, Long.valueOf(classId));
						if (studentIdList.size() > 0){
							studentIdList.forEach(studentId->{
								BigClassCutStudent bigClassCutStudent = new BigClassCutStudent();
								bigClassCutStudent.setBigClassId(id);
								bigClassCutStudent.setStudentId(studentId);
								bigClassCutStudent.setCreateUser(SecureUtil.getUserId());
								bigClassCutStudent.setCreateTime(DateUtil.now());
								bigClassCutStudent.setTenantId(SecureUtil.getTenantId());
								bigClassCutStudent.setIsDeleted(0);
								cutStudentList.add(bigClassCutStudent);
							});
						}
					}
				}
			}
		}
		// When both writes run, the batch insert result replaces the class-list update result.
		boolean isSuccess = true;
		if (StrUtil.isNotBlank(classIds)){
			classIds = oldClassIds+","+classIds;
			isSuccess = this.update(Wrappers.<BigClass>lambdaUpdate().eq(BigClass::getId, id).set(BigClass::getClassIds, classIds));
		}
		if (cutStudentList.size()>0){
			isSuccess = bigClassCutStudentService.saveBatch(cutStudentList);
		}
		return R.status(isSuccess);
	}

	@Override
	public List<BigClassVO> getBigClassNameList(BigClassVO bigClassVO) {
		List<BigClassVO> bigClassVOList = baseMapper.getBigClassNameList(bigClassVO);
		// The TreeSet keyed on ID keeps the first VO for each ID, and the list comes back sorted
		// by ascending ID.
		List<BigClassVO> resultList = bigClassVOList.stream().collect(Collectors.collectingAndThen(
			Collectors.toCollection(() -> new TreeSet<BigClassVO>(Comparator.comparing(BasicEntity::getId))), ArrayList::new));
		return resultList;
	}

	@Override
	public List<DeptTreeVO> getDeptTreeByDeptId(BigClassVO bigClassVO) {
		List<DeptTreeVO> deptTreeVOList = new ArrayList<>();
		//查询当前部门
		Long userId = SecureUtil.getUserId();
		List<Long> deptIdList = bigClassCutStudentService.getManageDeptByTeacherId(userId);
		// A user who manages no department gets an empty tree.
		if (deptIdList.size() > 0){
			//查询部门获取专业和班级信息
			List<ClassVO> classVOList = baseMapper.getClassByDeptIds(deptIdList,bigClassVO);
			deptIdList.forEach(dept->{
				DeptTreeVO deptTreeVO = new DeptTreeVO();
				deptTreeVO.setValue(dept);
				String deptName = classVOList.stream().filter(obj->obj.getDeptId().equals(dept)).map(ClassVO::getDeptName)
					.distinct().collect(Collectors.joining(","));
				deptTreeVO.setLabel(deptName);
				// Majors of this department keyed by major ID; on duplicate IDs the first name is
				// kept.
				Map<Long, String> majorVOMap = classVOList.stream().filter(obj->obj.getDeptId().equals(dept)).collect(Collectors.toMap(com.drarara.basedata.entity.Class::getMajorId, ClassVO::getMajorName, (v1, v2) -> v1));
				List<TreeNode> majorTreeList = new ArrayList<>();
				for (Map.Entry<Long, String> entry : majorVOMap.entrySet()) {
					DeptTreeVO majorTreeVO = new DeptTreeVO();
					majorTreeVO.setLabel(entry.getValue());
					majorTreeVO.setValue(entry.getKey());
					majorTreeVO.setParentId(dept);
					// Class nodes show the class code and carry the class ID, with the major as
					// parent.
					List<TreeNode> classTreeList = classVOList.stream().filter(classEntity -> classEntity.getMajorId().equals(entry.getKey()))
						.map(classVO -> {
							DeptTreeVO classTreeVO = new DeptTreeVO();
							classTreeVO.setLabel(classVO.getClassCode());
							classTreeVO.setValue(classVO.getId());
							classTreeVO.setParentId(classVO.getMajorId());
							return classTreeVO;
						}).collect(Collectors.toList());
					majorTreeVO.setChildren(classTreeList);
					majorTreeList.add(majorTreeVO);
				}
				deptTreeVO.setChildren(majorTreeList);
				deptTreeVOList.add(deptTreeVO);
			});
		}
		return deptTreeVOList;
	}

	@Override
	public List<Map<String, Object>> getBigClassSchoolYear() {
		Map<String, String> schoolYear = DictCache.getKeyValueMap("school_year");
		List<BigClassVO> list = baseMapper.getBigClassSchoolYear();
		// Each distinct school year, in first-seen order, is paired with its label from the
		// school_year dictionary.
		List<String> schoolYearList = list.stream().map(BigClass::getSchoolYear).distinct().collect(Collectors.toList());
		List<Map<String,Object>> resultList = new ArrayList<>();
		schoolYearList.forEach(str->{
			Map<String,Object> map = new HashMap<>();
			map.put("schoolYearKey",str);
			map.put("schoolYearValue",schoolYear.get(str));
			resultList.add(map);
		});
		return resultList;
	}
}

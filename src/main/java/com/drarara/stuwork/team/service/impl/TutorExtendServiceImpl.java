/*
 * Saves and reads counsellor profiles that span the shared teacher record, an extension row and a
 * photo row. submit writes the teacher fields first, then copies the profile fields into a new
 * extension entity. Only when that teacher save returned true does it insert or update the
 * extension row and the photo row found by teacher id, all in one transaction. detail loads the
 * joined view and, when the graduate-class flag or either student count is missing, rebuilds them
 * from per-class rows. The page and statistics queries turn the name and university filters into
 * LIKE patterns.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.TeacherPhoto;
import com.drarara.basedata.service.ITeacherPhotoService;
import com.drarara.basedata.service.ITeacherService;
import com.drarara.stuwork.team.entity.TutorExtend;
import com.drarara.stuwork.team.mapper.TutorExtendMapper;
import com.drarara.stuwork.team.service.ITutorExtendService;
import com.drarara.stuwork.team.vo.TutorExtendVO;

import io.jsonwebtoken.lang.Assert;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 辅导员信息 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class TutorExtendServiceImpl extends BasicServiceImpl<TutorExtendMapper, TutorExtend> implements ITutorExtendService {
	/**
	 * Writes the base teacher fields that submit receives in the same VO.
	 */
	private ITeacherService teacherService;
	/**
	 * Reads and writes the photo row tied to each teacher.
	 */
	private ITeacherPhotoService teacherPhotoService;
	/**
	 * 保存辅导员个人信息
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean submit(TutorExtendVO vo) {
		// 基础信息修改
		boolean flag = teacherService.saveOrUpdate(vo);
		Long extendId = vo.getExtendId();
		// 扩展信息修改或新增
		TutorExtend tutorExtend = new TutorExtend();
		tutorExtend.setSecondaryUnit(vo.getSecondaryUnit());
		tutorExtend.setTechnicalPositionId(vo.getTechnicalPositionId());
		tutorExtend.setTechnicalPositionName(vo.getTechnicalPositionName());
		tutorExtend.setSecondaryUnitCategory(vo.getSecondaryUnitCategory());
		tutorExtend.setAdministrativePosition(vo.getAdministrativePosition());
		tutorExtend.setAdministrativePositionLevel(vo.getAdministrativePositionLevel());
		tutorExtend.setJobNature(vo.getJobNature());
		tutorExtend.setJobNatureName(vo.getJobNatureName());
		tutorExtend.setFewNationCounsellorFlag(vo.getFewNationCounsellorFlag());
		tutorExtend.setWorldStuCounsellorFlag(vo.getWorldStuCounsellorFlag());
		tutorExtend.setGraduateClassCounsellorFlag(vo.getGraduateClassCounsellorFlag());
		tutorExtend.setStudentSituation(vo.getStudentSituation());
		tutorExtend.setCollegeStudentsNum(vo.getCollegeStudentsNum());
		tutorExtend.setUndergraduateNum(vo.getUndergraduateNum());
		tutorExtend.setPostgraduateNum(vo.getPostgraduateNum());
		tutorExtend.setInternationalStuNum(vo.getInternationalStuNum());
		tutorExtend.setEmployRelation(vo.getEmployRelation());
		tutorExtend.setHighestEducationLevel(vo.getHighestEducationLevel());
		tutorExtend.setMarjorName(vo.getMarjorName());
		tutorExtend.setMarjorId(vo.getMarjorId());
		tutorExtend.setFinalDegree(vo.getFinalDegree());
		tutorExtend.setFinalDegreeName(vo.getFinalDegreeName());
		tutorExtend.setDegreeAwardingSchool(vo.getDegreeAwardingSchool());
		tutorExtend.setDegreeCategory(vo.getDegreeCategory());
		tutorExtend.setPostdoctoralExperience(vo.getPostdoctoralExperience());
		tutorExtend.setMaritalStatus(vo.getMaritalStatus());
		tutorExtend.setFertilityStatus(vo.getFertilityStatus());
		tutorExtend.setAnnualIncome(vo.getAnnualIncome());
		tutorExtend.setAnnualPositionAllowance(vo.getAnnualPositionAllowance());
		tutorExtend.setAnnualCommunicationSubsidy(vo.getAnnualCommunicationSubsidy());
		tutorExtend.setZipCode(vo.getZipCode());
		tutorExtend.setArchiveStorageLocation(vo.getArchiveStorageLocation());
		tutorExtend.setAnnualIncomeComparison(vo.getAnnualIncomeComparison());
		// The caller's extendId is only provisional: if a non-deleted extension row already exists
		// for this teacher, its id replaces this one before the update.
		tutorExtend.setId(extendId);
		// vo.getId() is the teacher id saved above and links both the extension row and the photo
		// row to that teacher.
		tutorExtend.setTeacherId(vo.getId());
		tutorExtend.setFamilyDetailAddress(vo.getFamilyDetailAddress());
		Long userId = AuthUtil.getUserId();

		// When the teacher save reports false, no extension or photo write happens, yet the method
		// still returns true.
		if(flag){
			// 查询扩展信息是否已经存在
			TutorExtend tutorExtendQuery = new TutorExtend();
			tutorExtendQuery.setTeacherId(vo.getId());
			tutorExtendQuery.setIsDeleted(0);
			// The lookup is by teacher id among rows not marked deleted, so the choice between
			// insert and update depends on the teacher, not on the extendId sent in.
			TutorExtend tutorExtendOld = baseMapper.extendDetail(tutorExtendQuery);
			if(tutorExtendOld==null){
				tutorExtend.setCreateUser(userId);
				baseMapper.insert(tutorExtend);
			}else{
				tutorExtend.setId(tutorExtendOld.getId());
				baseMapper.updateById(tutorExtend);
			}

			// 照片信息修改或新增
			TeacherPhoto teacherPhoto = new TeacherPhoto();
			teacherPhoto.setTeacherId(vo.getId());
			teacherPhoto.setIsDeleted(0);
			// MyBatis-Plus getOne with a wrapper fails when more than one row matches, so this
			// expects at most one live photo row per teacher.
			TeacherPhoto teacherPhotoOld = teacherPhotoService.getOne(Condition.getQueryWrapper(teacherPhoto));
			if(teacherPhotoOld==null){
				// The query template is reused as the new row, so it is saved already carrying the
				// teacher id and a deleted flag of 0.
				teacherPhoto.setPhotoNew(vo.getPhotoUrl());
				teacherPhoto.setTeacherId(vo.getId());
				teacherPhoto.setCreateUser(userId);
				teacherPhoto.setCreateTime(new Date());
				teacherPhotoService.save(teacherPhoto);
			}else{
				teacherPhotoOld.setPhotoNew(vo.getPhotoUrl());
				teacherPhotoOld.setUpdateUser(userId);
				teacherPhotoOld.setUpdateTime(new Date());
				teacherPhotoService.saveOrUpdate(teacherPhotoOld);
			}
		}
		return true;
	}

	@Override
	public TutorExtendVO detail(TutorExtendVO vo) {
		// Throws IllegalArgumentException with this message when the teacher id is missing.
		Assert.notNull(vo.getTeacherId(), "必传参数教师id不可为空");
		TutorExtendVO tutorExtendVO = baseMapper.detail(vo);
		String graduateClasstutorFlag = tutorExtendVO.getGraduateClassCounsellorFlag();
		Integer undergraduateNum = tutorExtendVO.getUndergraduateNum();
		Integer postgraduateNum = tutorExtendVO.getPostgraduateNum();
		// 是否毕业班导员和学生数量加工
		if(StringUtils.isBlank(graduateClasstutorFlag) || undergraduateNum==null || postgraduateNum==null){
			List<TutorExtendVO> teacherDbxxList = baseMapper.getTeacherDbxx(vo.getTeacherId());
			int bkrs = 0;
			int ssrs = 0;
			String bybfdybs = "0";
			//获取当前年
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Example: rows with bkrs 30 and 20, ssrs 5 and 0, and one byxn equal to the current
			// year give 50, 5 and flag "1"; no rows give 0, 0 and "0".
			if(CollectionUtils.isNotEmpty(teacherDbxxList)){

				for(int i=0;i<teacherDbxxList.size();i++){
					bkrs += teacherDbxxList.get(i).getBkrs();
					ssrs += teacherDbxxList.get(i).getSsrs();
					if(teacherDbxxList.get(i).getByxn()==year){
						//毕业班辅导员
						bybfdybs = "1";
					}
				}
			}
			tutorExtendVO.setGraduateClassCounsellorFlag(bybfdybs);
			tutorExtendVO.setUndergraduateNum(bkrs);
			tutorExtendVO.setPostgraduateNum(ssrs);
		}
		return tutorExtendVO;
	}

	@Override
	public IPage<TutorExtendVO> pageTutorInfo(IPage<TutorExtendVO> page, TutorExtendVO vo) {
		// Both text filters become %value% patterns for substring matching; blank filters are left
		// untouched, and the caller's vo keeps the changed values.
		if(StrUtil.isNotBlank(vo.getTeacherName())){
		    vo.setTeacherName("%"+vo.getTeacherName()+"%");
        }
        if(StrUtil.isNotBlank(vo.getGraduateUniversity())){
            vo.setGraduateUniversity("%"+vo.getGraduateUniversity()+"%");
        }
		List<TutorExtendVO> tutorExtendVOList = baseMapper.pageTutorInfo(page,vo);
		// setRecords stores the rows on the given page and returns that same page object.
		return page.setRecords(tutorExtendVOList);
	}

	@Override
	public List<Map> staticTutorInfo(TutorExtendVO vo) {
		// Same wildcard wrapping as pageTutorInfo, applied before the unpaged statistics query.
		if(StrUtil.isNotBlank(vo.getTeacherName())){
		    vo.setTeacherName("%"+vo.getTeacherName()+"%");
        }
        if(StrUtil.isNotBlank(vo.getGraduateUniversity())){
            vo.setGraduateUniversity("%"+vo.getGraduateUniversity()+"%");
        }
		List<Map> list = baseMapper.staticTutorInfo(vo);
		return list;
	}


}

/*
 * Manages wage-reporting amount settings for work-study posts. Each setting row holds a school
 * year, a term and a max wage, and owns child rows that link it to post IDs and to student type
 * codes. Creation parses comma-separated posts and types, rejects pairs another setting already
 * covers for that year and term, then saves the parent before its children. Updates diff the
 * submitted lists against the stored children and check removals against wage reports and
 * additions against other settings before writing. Deletion refuses settings that are in effect or
 * referenced by wages, then removes the children before the parents.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.entity.WorkstudyUpStuType;
import com.drarara.stuwork.support.entity.WorkstudyUploadPost;
import com.drarara.stuwork.support.entity.WorkstudyUploadSet;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.mapper.WorkstudyUploadSetMapper;
import com.drarara.stuwork.support.service.IWorkstudyUpStuTypeService;
import com.drarara.stuwork.support.service.IWorkstudyUploadPostService;
import com.drarara.stuwork.support.service.IWorkstudyUploadSetService;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;
import com.drarara.stuwork.support.vo.SchoolYearVO;
import com.drarara.stuwork.support.vo.WorkstudyUploadSetVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.entity.Dict;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 岗位薪酬上报金额设置表 服务实现类
 */
@Service
public class WorkstudyUploadSetServiceImpl extends BasicServiceImpl<WorkstudyUploadSetMapper, WorkstudyUploadSet> implements IWorkstudyUploadSetService {

	/**
	 * Child rows linking a setting to post IDs, found and removed by uploadSetId.
	 */
	@Autowired
	private IWorkstudyUploadPostService workstudyUploadPostService;

	/**
	 * Child rows linking a setting to student type codes, found and removed by uploadSetId.
	 */
	@Autowired
	private IWorkstudyUpStuTypeService workstudyUpStuTypeService;

	/**
	 * Wage report records, checked before a setting or its posts and types are removed or changed.
	 */
	@Autowired
	private IWorkstudyWagesService workstudyWagesService;

	@Override
	public IPage<WorkstudyUploadSetVO> selectWorkstudyUploadSetPage(IPage<WorkstudyUploadSetVO> page, WorkstudyUploadSetVO workstudyUploadSet) {
		// The page is passed into the mapper query so it can apply the paging bounds; the
		// resulting list becomes the page's records, and the same page object is returned.
		return page.setRecords(baseMapper.selectWorkstudyUploadSetPage(page, workstudyUploadSet));
	}

	@Override
	public WorkstudyUploadSetVO queryDetail(Long workstudyUploadSetId) {
		return baseMapper.queryDetail(workstudyUploadSetId);
	}

	@Override
	public List<SchoolYearVO> getSchoolYearTermDetail() {
		return baseMapper.getSchoolYearTermDetail();
	}

	@Override
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean deleteByIds(List<Long> ids) {
		// A null or empty list is rejected before any query, so the IN conditions below always
		// have at least one value.
		if (CollectionUtil.isEmpty(ids)) {
			throw new ServiceException("薪酬上报金额设置记录ID有效数据为空");
		}
		// 校验记录是否存在已生效的设置
		List<WorkstudyUploadSet> workstudyUploadSets = baseMapper.checkEffectedSets(ids);
		if (CollectionUtil.isNotEmpty(workstudyUploadSets)) {
			throw new ServiceException("已有生效的金额设置，不可以删除");
		}

		// 校验是否已经关联上报记录
		List<WorkstudyWages> workstudyWages = workstudyWagesService.checkUploadWagesSetRelatedUploadedWages(ids);
		if (CollectionUtil.isNotEmpty(workstudyWages)) {
			throw new ServiceException("已有金额设置关联上报数据，不可以删除");
		}

		// 查询出关联的岗位及学生类别
		List<WorkstudyUploadPost> workstudyUploadPosts = workstudyUploadPostService.list(Wrappers.<WorkstudyUploadPost>lambdaQuery()
			.in(WorkstudyUploadPost::getUploadSetId, ids)
			.eq(WorkstudyUploadPost::getIsDeleted, 0));
		// Only non-deleted child rows are collected; their own IDs, not the setting IDs, are what
		// removeByIds needs.
		List<WorkstudyUpStuType> workstudyUpStuTypes = workstudyUpStuTypeService.list(Wrappers.<WorkstudyUpStuType>lambdaQuery()
			.in(WorkstudyUpStuType::getUploadSetId, ids)
			.eq(WorkstudyUpStuType::getIsDeleted, 0));

		// 删除岗位及学生类别
		if (CollectionUtil.isNotEmpty(workstudyUploadPosts)) {
			// Children are removed before the parent settings; a failure at any step rolls the
			// whole transaction back because rollbackFor covers every Exception and Error.
			workstudyUploadPostService.removeByIds(workstudyUploadPosts.stream().map(WorkstudyUploadPost::getId).collect(Collectors.toList()));
		}
		if (CollectionUtil.isNotEmpty(workstudyUpStuTypes)) {
			workstudyUpStuTypeService.removeByIds(workstudyUpStuTypes.stream().map(WorkstudyUpStuType::getId).collect(Collectors.toList()));
		}

		// 删除上报金额设置记录
		removeByIds(ids);

		// Always true; every refusal is signalled by a ServiceException instead.
		return true;
	}

	/**
	 * Throws if any existing setting for this year and term already pairs one of the given posts
	 * with one of the given student types. The message is the first conflict's term name followed
	 * by one "posts(...) student types(...) already set" fragment per conflicting setting, joined
	 * with no separator, so two conflicts give the term name plus two fragments.
	 */
	private void validUploadWagesSetForAdd(String schoolYear, String schoolTerm, List<Long> postIds, List<String> studentTypes) {
		List<WorkstudyUploadSetVO> workstudyUploadSetCheckVOS = baseMapper.checkIsExistsForAddOperation(schoolYear, schoolTerm, postIds, studentTypes);
		if (CollectionUtil.isNotEmpty(workstudyUploadSetCheckVOS)) {
			// The list is non-empty here, so get(0) exists; only the first record's term name is
			// used as the prefix.
			StringBuffer stringBuffer = new StringBuffer(workstudyUploadSetCheckVOS.get(0).getSchoolCalendar().getSchoolTermName());
			workstudyUploadSetCheckVOS.forEach(workstudyUploadSetVO -> {
				stringBuffer.append("岗位(" + workstudyUploadSetVO.getWorkstudypostVOS().stream().map(WorkstudyPost::getPostName).collect(Collectors.joining(",")) + ")" +
					"对应学生类别(" + workstudyUploadSetVO.getStudentTypeDicts().stream().map(Dict::getDictValue).collect(Collectors.joining(",")) + ")已有设置");
			});
			throw new ServiceException(stringBuffer.toString());
		}
	}

	@Override
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean saveWorkstudyUploadSet(WorkstudyUploadSetVO workstudyUploadSet) {
		// Splitting and then distinct drops repeats, so "3,5,3" becomes [3, 5] and no duplicate
		// child rows are written.
		List<Long> workstudyPostIdList = Func.toLongList(",", workstudyUploadSet.getPostIds()).stream().distinct().collect(Collectors.toList());
		List<String> studentTypeList = Func.toStrList(",", workstudyUploadSet.getStudentTypes()).stream().distinct().collect(Collectors.toList());
		// Checked after parsing, so input that yields no values is refused as well as null input.
		if (CollectionUtil.isEmpty(workstudyPostIdList)) {
			throw new ServiceException("岗位参数有效数据为空");
		}
		if (CollectionUtil.isEmpty(studentTypeList)) {
			throw new ServiceException("学生类别有效数据为空");
		}
		// 校验是否已经存在
		validUploadWagesSetForAdd(workstudyUploadSet.getSchoolYear(), workstudyUploadSet.getSchoolTerm(), workstudyPostIdList, studentTypeList);

		// 保存上报设置表
		WorkstudyUploadSet workstudyUploadSetSave = BeanUtil.copy(workstudyUploadSet, WorkstudyUploadSet.class);
		workstudyUploadSetSave.setIsDeleted(0);
		workstudyUploadSetSave.setCreateTime(DateUtil.now());
		workstudyUploadSetSave.setCreateUser(SecureUtil.getUserId());
		// save fills the generated ID into workstudyUploadSetSave, which the child rows below read
		// as their uploadSetId; the parent must be saved first.
		save(workstudyUploadSetSave);

		// 保存上报岗位金额设置表
		List<WorkstudyUploadPost> workstudyUploadPosts = new ArrayList<>();
		workstudyPostIdList.forEach(workstudyPostId -> {
			// Double-brace initialization builds an anonymous subclass per row; the initializer
			// runs at construction, after the parent already has its ID.
			workstudyUploadPosts.add(new WorkstudyUploadPost() {
				{
					setUploadSetId(workstudyUploadSetSave.getId());
					setPostId(workstudyPostId);
					setIsDeleted(0);
					setCreateUser(SecureUtil.getUserId());
					setCreateTime(DateUtil.now());
				}
			});
		});
		// One post row per distinct post ID.
		workstudyUploadPostService.saveBatch(workstudyUploadPosts);

		List<WorkstudyUpStuType> workstudyUpStuTypes = new ArrayList<>();
		// 保存上报学生类别金额设置表
		studentTypeList.forEach(studentType -> {
			workstudyUpStuTypes.add(new WorkstudyUpStuType() {
				{
					setUploadSetId(workstudyUploadSetSave.getId());
					setStudentType(studentType);
					setIsDeleted(0);
					setCreateUser(SecureUtil.getUserId());
					setCreateTime(DateUtil.now());
				}
			});
		});
		// One type row per distinct student type; the setting covers every post crossed with every
		// type.
		workstudyUpStuTypeService.saveBatch(workstudyUpStuTypes);
		return true;
	}

	@Override
	@Transactional(rollbackFor = {Error.class, Exception.class})
	public boolean updateWorkstudyUploadSet(WorkstudyUploadSetVO workstudyUploadSet) {
		// Unlike save, empty lists are not refused here; an empty post list puts every stored post
		// row into the removal set below.
		List<Long> workstudyPostIdList = Func.toLongList(",", workstudyUploadSet.getPostIds()).stream().distinct().collect(Collectors.toList());
		List<String> studentTypeList = Func.toStrList(",", workstudyUploadSet.getStudentTypes()).stream().distinct().collect(Collectors.toList());

		// 查询金额设置记录
		WorkstudyUploadSet workstudyUploadSetDb = getById(workstudyUploadSet.getId());
		// Unknown IDs are refused before any comparison or write.
		if (workstudyUploadSetDb == null || workstudyUploadSetDb.getId() == null) {
			throw new ServiceException("上报金额设置记录ID参数不正确");
		}
		// 基础数据是否已校验
		boolean isBasicDataChecked = false;

		if (!workstudyUploadSetDb.getSchoolYear().equals(workstudyUploadSet.getSchoolYear())
			|| !workstudyUploadSetDb.getSchoolTerm().equals(workstudyUploadSet.getSchoolTerm())
			|| !workstudyUploadSetDb.getMaxWages().equals(workstudyUploadSet.getMaxWages())) {
			isBasicDataChecked = true;
			// The whole-setting wage check reused from delete, given a one-element list with this
			// setting's ID.
			List<WorkstudyWages> workstudyWages = workstudyWagesService.checkUploadWagesSetRelatedUploadedWages(new ArrayList<Long>() {
				{
					add(workstudyUploadSet.getId());
				}
			});
			if (CollectionUtil.isNotEmpty(workstudyWages)) {
				throw new ServiceException("当前金额设置已有关联的上报记录，不可以修改生效学年，生效学期或最高上报金额");
			}
			// 设置数据
			workstudyUploadSetDb.setSchoolYear(workstudyUploadSet.getSchoolYear());
			workstudyUploadSetDb.setSchoolTerm(workstudyUploadSet.getSchoolTerm());
			workstudyUploadSetDb.setMaxWages(workstudyUploadSet.getMaxWages());
		}

		// 查询上报岗位金额设置表
		List<WorkstudyUploadPost> workstudyUploadPosts = workstudyUploadPostService.list(Wrappers.<WorkstudyUploadPost>lambdaQuery()
			.eq(WorkstudyUploadPost::getUploadSetId, workstudyUploadSet.getId())
			.eq(WorkstudyUploadPost::getIsDeleted, 0));
		// Post IDs currently attached, used for diffing and for the student-type removal check.
		List<Long> postIdsDb = workstudyUploadPosts.stream().map(WorkstudyUploadPost::getPostId).collect(Collectors.toList());
		// 查询上报学生类别金额设置表
		List<WorkstudyUpStuType> workstudyUpStuTypes = workstudyUpStuTypeService.list(Wrappers.<WorkstudyUpStuType>lambdaQuery()
			.eq(WorkstudyUpStuType::getUploadSetId, workstudyUploadSet.getId())
			.eq(WorkstudyUpStuType::getIsDeleted, 0));
		// Stored student types, used for diffing and for the post removal check.
		List<String> studentTypesDb = workstudyUpStuTypes.stream().map(WorkstudyUpStuType::getStudentType).collect(Collectors.toList());

		// 将岗位分为：待删除岗位ID参数，待删除岗位对应的岗位ID，保持不变的岗位ID，待新增岗位数据
		List<Long> toRemovePostIds = new ArrayList<>();
		List<Long> toRemovePostDetail = new ArrayList<>();
		List<Long> stayPostIds = new ArrayList<>();
		List<WorkstudyUploadPost> toAddUploadPosts = new ArrayList<>();
		// Example: stored posts [1, 2] and submitted [2, 3] give post 3 to add and post 2 staying,
		// while post 1's row is removed. Its row ID goes to toRemovePostIds and post ID 1 goes to
		// toRemovePostDetail.
		workstudyPostIdList.forEach(workstudyPostId -> {
			if (!postIdsDb.contains(workstudyPostId)) {
				toAddUploadPosts.add(new WorkstudyUploadPost() {
					{
						setUploadSetId(workstudyUploadSetDb.getId());
						setPostId(workstudyPostId);
						setIsDeleted(0);
						setCreateUser(SecureUtil.getUserId());
						setCreateTime(DateUtil.now());
					}
				});
			} else {
				stayPostIds.add(workstudyPostId);
			}
		});
		// Removal needs row IDs for removeByIds, while the wage check needs post IDs, hence two
		// parallel lists.
		workstudyUploadPosts.forEach(workstudyUploadPost -> {
			if (!workstudyPostIdList.contains(workstudyUploadPost.getPostId())) {
				toRemovePostIds.add(workstudyUploadPost.getId());
				toRemovePostDetail.add(workstudyUploadPost.getPostId());
			}
		});

		// 将学生类别分为：待删除学生类别ID参数，待删除学生类别，保持不变的学生类别，待新增学生类别数据
		List<Long> toRemoveStudentTypes = new ArrayList<>();
		List<String> toRemoveStudentTypeDetail = new ArrayList<>();
		List<String> stayStudentTypes = new ArrayList<>();
		List<WorkstudyUpStuType> toAddStudentTypes = new ArrayList<>();
		// Same split for student types: new types become rows to add, and matches are recorded as
		// staying.
		studentTypeList.forEach(studentType -> {
			if (!studentTypesDb.contains(studentType)) {
				toAddStudentTypes.add(new WorkstudyUpStuType() {
					{
						setUploadSetId(workstudyUploadSetDb.getId());
						setStudentType(studentType);
						setIsDeleted(0);
						setCreateUser(SecureUtil.getUserId());
						setCreateTime(DateUtil.now());
					}
				});
			} else {
				stayStudentTypes.add(studentType);
			}
		});
		// Stored types no longer submitted contribute their row ID for deletion and their type
		// code for the wage check.
		workstudyUpStuTypes.forEach(workstudyUpStuType -> {
			if (!studentTypeList.contains(workstudyUpStuType.getStudentType())) {
				toRemoveStudentTypes.add(workstudyUpStuType.getId());
				toRemoveStudentTypeDetail.add(workstudyUpStuType.getStudentType());
			}
		});

		// 校验待删除岗位及学生类别是否存在薪酬上报数据
		if (!isBasicDataChecked) {
			if (CollectionUtil.isNotEmpty(toRemovePostIds)) {
				// Looks for wage reports in this year and term for the removed posts under any
				// stored student type; the names returned are listed in the refusal.
				List<String> postNames = workstudyWagesService.checkRemoveUploadPosts(workstudyUploadSetDb.getSchoolYear(), workstudyUploadSetDb.getSchoolTerm(), toRemovePostDetail, studentTypesDb);
				if (CollectionUtil.isNotEmpty(postNames)) {
					throw new ServiceException("岗位名称(" + postNames.stream().collect(Collectors.joining(",")) + ")对应的岗位已有薪酬上报记录，不可以删除");
				}
			}

			if (CollectionUtil.isNotEmpty(toRemoveStudentTypes)) {
				// The mirror check: removed types against every stored post.
				List<String> studentTypeNames = workstudyWagesService.checkRemoveUploadStudentTypes(workstudyUploadSetDb.getSchoolYear(), workstudyUploadSetDb.getSchoolTerm(), postIdsDb, toRemoveStudentTypeDetail);
				if (CollectionUtil.isNotEmpty(studentTypeNames)) {
					throw new ServiceException("学生类别名称(" + studentTypeNames.stream().collect(Collectors.joining(",")) + ")对应的学生类别已有薪酬上报记录，不可以删除");
				}

			}
		}

		// 校验待新增岗位是否已存在
		if (CollectionUtil.isNotEmpty(toAddUploadPosts)) {
			// A new post must not be covered elsewhere for any type this setting keeps. With stay
			// types [A] and new type B, post 3 is checked against [B, A]. Removed types are left
			// out.
			List<Long> toAddUploadPostIds = toAddUploadPosts.stream().map(WorkstudyUploadPost::getPostId).collect(Collectors.toList());
			List<String> toAddUploadStudentTypes = toAddStudentTypes.stream().map(WorkstudyUpStuType::getStudentType).collect(Collectors.toList());
			toAddUploadStudentTypes.addAll(stayStudentTypes);
			validUploadWagesSetForAdd(workstudyUploadSetDb.getSchoolYear(), workstudyUploadSetDb.getSchoolTerm(), toAddUploadPostIds, toAddUploadStudentTypes);
		}

		// 校验待新增学生类别是否已存在
		if (CollectionUtil.isNotEmpty(toAddStudentTypes)) {
			// New types are checked against new plus staying posts, so each new pair this setting
			// will hold is covered by one of the two checks.
			List<String> toAddUploadStudentTypes = toAddStudentTypes.stream().map(WorkstudyUpStuType::getStudentType).collect(Collectors.toList());
			List<Long> toAddUploadPostIds = toAddUploadPosts.stream().map(WorkstudyUploadPost::getPostId).collect(Collectors.toList());
			toAddUploadPostIds.addAll(stayPostIds);
			validUploadWagesSetForAdd(workstudyUploadSetDb.getSchoolYear(), workstudyUploadSetDb.getSchoolTerm(), toAddUploadPostIds, toAddUploadStudentTypes);
		}


		// 删除上报岗位金额设置表数据
		if (CollectionUtil.isNotEmpty(toRemovePostIds)) {
			// All validation is finished before this first child write, so a refusal changes
			// nothing.
			workstudyUploadPostService.removeByIds(toRemovePostIds);
		}

		// 新增上报岗位金额设置表数据
		if (CollectionUtil.isNotEmpty(toAddUploadPosts)) {
			workstudyUploadPostService.saveBatch(toAddUploadPosts);
		}

		// 删除学生类别金额设置表
		if (CollectionUtil.isNotEmpty(toRemoveStudentTypes)) {
			workstudyUpStuTypeService.removeByIds(toRemoveStudentTypes);
		}

		// 新增上报学生类别金额设置表
		if (CollectionUtil.isNotEmpty(toAddStudentTypes)) {
			workstudyUpStuTypeService.saveBatch(toAddStudentTypes);
		}

		// 更新上报金额设置表
		if (CollectionUtil.isNotEmpty(toRemovePostIds)
			|| CollectionUtil.isNotEmpty(toRemoveStudentTypes)
			|| CollectionUtil.isNotEmpty(toAddUploadPosts)
			|| CollectionUtil.isNotEmpty(toAddStudentTypes)
			|| isBasicDataChecked) {
			workstudyUploadSetDb.setUpdateUser(SecureUtil.getUserId());
			workstudyUploadSetDb.setUpdateTime(DateUtil.now());
			// The parent is rewritten only when some child row or basic field changed, which also
			// updates the update user and time; otherwise it is left untouched.
			updateById(workstudyUploadSetDb);
		}
		return true;
	}

	@Override
	public WorkstudyUploadSet getUploadSetByUniqueCondition(String schoolYear, String schoolTerm, String studentType, Long postId) {
		// Delegates the lookup by year, term, student type and post to the mapper and returns its
		// result unchanged.
		return baseMapper.getUploadSetByUniqueCondition(schoolYear, schoolTerm, studentType, postId);
	}
}

// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served here.
// It keeps collections of documents in memory for the life of the process, answers whereEqualTo
// queries and fires snapshot listeners on the main thread, with only the members the app calls.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestoreException(message: String) : Exception(message)

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestore private constructor() {
    private val collections = mutableMapOf<String, MutableMap<String, Map<String, Any?>>>()
    private val listeners = mutableListOf<() -> Unit>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    fun batch() = WriteBatch(this)

    internal fun documents(path: String): Map<String, Map<String, Any?>> = collections[path].orEmpty()

    // A null data deletes the document. Every listener then fires again with the current result.
    internal fun write(path: String, id: String, data: Map<String, Any?>?) {
        val documents = collections.getOrPut(path) { LinkedHashMap() }
        if (data == null) documents.remove(id) else documents[id] = data.toMap()
        // Fires every listener on any write, even to another collection; real Firestore calls a
        // listener only when its own results change.
        listeners.toList().forEach(::deliver)
    }

    internal fun listen(fire: () -> Unit): ListenerRegistration {
        listeners.add(fire)
        deliver(fire)
        return ListenerRegistration { listeners.remove(fire) }
    }

    private fun deliver(fire: () -> Unit) {
        Handler(Looper.getMainLooper()).post { if (fire in listeners) fire() }
    }

    companion object {
        private val defaultInstance by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance() = defaultInstance
    }
}

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList()
) {
    fun whereEqualTo(field: String, value: Any?) = Query(firestore, path, filters + (field to value))

    /**
     * The task is already complete, so tests read result at once; a real get() completes later,
     * and reading result early throws.
     */
    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) =
        firestore.listen { listener.onEvent(snapshot(), null) }

    /**
     * Filters use ==, so an Int never matches a stored Long; real Firestore stores integers as
     * 64-bit and matches both.
     */
    private fun snapshot() = QuerySnapshot(
        firestore.documents(path)
            .filter { (_, data) -> filters.all { (field, value) -> data[field] == value } }
            .map { (id, data) -> QueryDocumentSnapshot(DocumentReference(firestore, path, id), data) }
    )
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(documentPath: String) = DocumentReference(firestore, path, documentPath)

    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val reference = document((1..20).map { ID_CHARS.random() }.joinToString(""))
        reference.set(data)
        return Tasks.forResult(reference)
    }

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String,
    val id: String
) {
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    fun set(data: Map<String, Any?>): Task<Void> {
        firestore.write(path, id, data)
        return Tasks.forResult(null)
    }

    // As in Firestore, updating a document that does not exist fails.
    fun update(field: String, value: Any?): Task<Void> {
        val data = firestore.documents(path)[id]
            ?: return Tasks.forException(FirebaseFirestoreException("NOT_FOUND: No document to update: $path/$id"))
        return set(data + (field to value))
    }

    fun delete(): Task<Void> {
        firestore.write(path, id, null)
        return Tasks.forResult(null)
    }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) =
        firestore.listen { listener.onEvent(snapshot(), null) }

    private fun snapshot() = DocumentSnapshot(this, firestore.documents(path)[id])
}

open class DocumentSnapshot internal constructor(val reference: DocumentReference, private val data: Map<String, Any?>?) {
    val id get() = reference.id

    fun exists() = data != null

    fun getString(field: String) = data?.get(field) as String?

    fun getLong(field: String) = (data?.get(field) as Number?)?.toLong()
}

class QueryDocumentSnapshot internal constructor(reference: DocumentReference, data: Map<String, Any?>) :
    DocumentSnapshot(reference, data)

class QuerySnapshot internal constructor(val documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    override fun iterator() = documents.iterator()
}

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val deletes = mutableListOf<DocumentReference>()

    fun delete(documentRef: DocumentReference) = apply { deletes.add(documentRef) }

    fun commit(): Task<Void> {
        // Each delete fires the listeners again, unlike a real batch, which is applied atomically
        // as one change.
        deletes.forEach { it.delete() }
        return Tasks.forResult(null)
    }
}
